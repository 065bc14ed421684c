/*
 * Rectangular 240 by 280 layout for RECT_240_280; preview content 120 by 140.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240280WatchUIType extends SizedWatchUIType {
    public Rect240280WatchUIType() {
        super(EWatchUIType.RECT_240_280, 240, 280, false);
    }
}
