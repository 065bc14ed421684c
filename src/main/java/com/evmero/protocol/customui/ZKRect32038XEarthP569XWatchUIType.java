/*
 * Pairs EWatchUIType.ZK_RECT_320_38X_EARTH_P569X with the same 320 by 386 size that
 * ZKRect320386WatchUIType uses, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

/**
 * The name leaves the height open (38X); the 320-wide ZK screens are 386 high.
 */
public class ZKRect32038XEarthP569XWatchUIType extends SizedWatchUIType {
    public ZKRect32038XEarthP569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_320_38X_EARTH_P569X, 320, 386, false);
    }
}
