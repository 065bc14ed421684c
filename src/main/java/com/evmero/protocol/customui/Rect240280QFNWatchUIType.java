/*
 * Rectangular 240 by 280 layout for RECT_240_280_QFN; preview content 120 by 140.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240280QFNWatchUIType extends SizedWatchUIType {
    public Rect240280QFNWatchUIType() {
        super(EWatchUIType.RECT_240_280_QFN, 240, 280, false);
    }
}
