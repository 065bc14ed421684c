/*
 * Gives EWatchUIType.ZK_RECT_240_284 a 240 by 284 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240284WatchUIType extends SizedWatchUIType {
    public ZKRect240284WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284, 240, 284, false);
    }
}
