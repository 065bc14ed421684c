/*
 * Rectangular 240 by 295 layout for RECT_240_295; odd height halves to 147.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect240295WatchUIType extends SizedWatchUIType {
    public Rect240295WatchUIType() {
        super(EWatchUIType.RECT_240_295, 240, 295, false);
    }
}
