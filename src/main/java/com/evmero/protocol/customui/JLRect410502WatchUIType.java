/*
 * Rectangular 410 by 502 layout for RECT_JL_410_502; preview content 205 by 251.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect410502WatchUIType extends SizedWatchUIType {
    public JLRect410502WatchUIType() {
        super(EWatchUIType.RECT_JL_410_502, 410, 502, false);
    }
}
