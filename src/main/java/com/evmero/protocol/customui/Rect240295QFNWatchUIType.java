/*
 * Rectangular 240 by 295 layout for RECT_240_295_QFN; odd height halves to 147.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240295QFNWatchUIType extends SizedWatchUIType {
    public Rect240295QFNWatchUIType() {
        super(EWatchUIType.RECT_240_295_QFN, 240, 295, false);
    }
}
