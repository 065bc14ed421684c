/*
 * Rectangular 320 by 380 layout for RECT_320_380_QFN; preview content 160 by 190.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect320380QFNWatchUIType extends SizedWatchUIType {
    public Rect320380QFNWatchUIType() {
        super(EWatchUIType.RECT_320_380_QFN, 320, 380, false);
    }
}
