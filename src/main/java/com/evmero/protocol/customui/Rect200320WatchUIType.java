/*
 * Rectangular 200 by 320 layout for RECT_200_320_QFN; preview content 100 by 160.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect200320WatchUIType extends SizedWatchUIType {
    public Rect200320WatchUIType() {
        super(EWatchUIType.RECT_200_320_QFN, 200, 320, false);
    }
}
