/*
 * Rectangular 320 by 386 layout for RECT_JL_320_386_APPLE; preview content is 160 by 193.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRec320386AppleWatchUIType extends SizedWatchUIType {
    public JLRec320386AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_320_386_APPLE, 320, 386, false);
    }
}
