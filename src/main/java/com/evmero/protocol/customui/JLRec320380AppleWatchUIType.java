/*
 * Rectangular 320 by 380 layout for RECT_JL_320_380_APPLE; preview content is 160 by 190.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRec320380AppleWatchUIType extends SizedWatchUIType {
    public JLRec320380AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_320_380_APPLE, 320, 380, false);
    }
}
