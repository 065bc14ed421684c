/*
 * Gives EWatchUIType.ZK_ROUND_360 a 360 by 360 size; round types pass true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound360WatchUIType extends SizedWatchUIType {
    public ZKRound360WatchUIType() {
        super(EWatchUIType.ZK_ROUND_360, 360, 360, true);
    }
}
