/*
 * Gives EWatchUIType.ZK_RECT_390_450 a 390 by 450 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect390450WatchUIType extends SizedWatchUIType {
    public ZKRect390450WatchUIType() {
        super(EWatchUIType.ZK_RECT_390_450, 390, 450, false);
    }
}
