/*
 * Square 240 layout for RECT_240_240, not rounded; preview content 120 by 120.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240240WatchUIType extends SizedWatchUIType {
    public Rect240240WatchUIType() {
        super(EWatchUIType.RECT_240_240, 240, 240, false);
    }
}
