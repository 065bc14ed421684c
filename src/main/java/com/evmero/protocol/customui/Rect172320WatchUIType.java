/*
 * Rectangular 172 by 320 layout for RECT_172_320_QFN; preview content 86 by 160.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Rect172320WatchUIType extends SizedWatchUIType {
    public Rect172320WatchUIType() {
        super(EWatchUIType.RECT_172_320_QFN, 172, 320, false);
    }
}
