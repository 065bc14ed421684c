/*
 * Rectangular 167 by 240 layout for RECT_167_240_QFN; odd width halves to 83.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect167240WatchUIType extends SizedWatchUIType {
    public Rect167240WatchUIType() {
        super(EWatchUIType.RECT_167_240_QFN, 167, 240, false);
    }
}
