/*
 * Rectangular 80 by 160 layout for RECT_80_160; preview content 40 by 80.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect80160QFNWatchUIType extends SizedWatchUIType {
    public Rect80160QFNWatchUIType() {
        super(EWatchUIType.RECT_80_160, 80, 160, false);
    }
}
