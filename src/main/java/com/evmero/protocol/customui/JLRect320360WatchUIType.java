/*
 * Rectangular 320 by 360 layout for RECT_JL_320_360; preview content 160 by 180.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect320360WatchUIType extends SizedWatchUIType {
    public JLRect320360WatchUIType() {
        super(EWatchUIType.RECT_JL_320_360, 320, 360, false);
    }
}
