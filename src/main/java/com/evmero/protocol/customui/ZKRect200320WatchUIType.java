/*
 * Gives EWatchUIType.ZK_RECT_200_320 a 200 by 320 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect200320WatchUIType extends SizedWatchUIType {
    public ZKRect200320WatchUIType() {
        super(EWatchUIType.ZK_RECT_200_320, 200, 320, false);
    }
}
