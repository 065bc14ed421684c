/*
 * Rectangular 240 by 284 layout for RECT_240_284_QFN; preview content 120 by 142.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240284QFNWatchUIType extends SizedWatchUIType {
    public Rect240284QFNWatchUIType() {
        super(EWatchUIType.RECT_240_284_QFN, 240, 284, false);
    }
}
