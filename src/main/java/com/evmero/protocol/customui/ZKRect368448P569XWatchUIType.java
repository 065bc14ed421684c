/*
 * Ties EWatchUIType.ZK_RECT_368_448_P569X to a 368 by 448 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect368448P569XWatchUIType extends SizedWatchUIType {
    public ZKRect368448P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_368_448_P569X, 368, 448, false);
    }
}
