/*
 * Rectangular 200 by 320 layout for RECT_JL_200_320; preview content 100 by 160.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect200320WatchUIType extends SizedWatchUIType {
    public JLRect200320WatchUIType() {
        super(EWatchUIType.RECT_JL_200_320, 200, 320, false);
    }
}
