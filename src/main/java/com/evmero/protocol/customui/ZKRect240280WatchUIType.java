/*
 * Gives EWatchUIType.ZK_RECT_240_280 a 240 by 280 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240280WatchUIType extends SizedWatchUIType {
    public ZKRect240280WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_280, 240, 280, false);
    }
}
