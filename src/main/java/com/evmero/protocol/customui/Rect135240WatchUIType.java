/*
 * Rectangular 135 by 240 layout for RECT_135_240_QFN; odd width halves to 67.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect135240WatchUIType extends SizedWatchUIType {
    public Rect135240WatchUIType() {
        super(EWatchUIType.RECT_135_240_QFN, 135, 240, false);
    }
}
