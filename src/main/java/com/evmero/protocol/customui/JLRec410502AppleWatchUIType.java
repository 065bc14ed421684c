/*
 * Rectangular 410 by 502 layout for RECT_JL_410_502_APPLE; preview content is 205 by 251.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRec410502AppleWatchUIType extends SizedWatchUIType {
    public JLRec410502AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_410_502_APPLE, 410, 502, false);
    }
}
