/*
 * Gives EWatchUIType.ZK_RECT_368_448 a 368 by 448 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect368448WatchUIType extends SizedWatchUIType {
    public ZKRect368448WatchUIType() {
        super(EWatchUIType.ZK_RECT_368_448, 368, 448, false);
    }
}
