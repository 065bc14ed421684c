/*
 * Rectangular 240 by 280 layout for RECT_240_280_BLACK_QFN; preview content is 120 by 140.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240280QFNBlackWatchUIType extends SizedWatchUIType {
    public Rect240280QFNBlackWatchUIType() {
        super(EWatchUIType.RECT_240_280_BLACK_QFN, 240, 280, false);
    }
}
