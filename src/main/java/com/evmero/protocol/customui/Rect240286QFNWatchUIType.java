/*
 * Rectangular 240 by 286 layout for RECT_240_286_QFN; preview content 120 by 143.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240286QFNWatchUIType extends SizedWatchUIType {
    public Rect240286QFNWatchUIType() {
        super(EWatchUIType.RECT_240_286_QFN, 240, 286, false);
    }
}
