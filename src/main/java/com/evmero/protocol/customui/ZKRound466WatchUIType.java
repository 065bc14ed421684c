/*
 * Gives EWatchUIType.ZK_ROUND_466 a 466 by 466 size; round types pass true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound466WatchUIType extends SizedWatchUIType {
    public ZKRound466WatchUIType() {
        super(EWatchUIType.ZK_ROUND_466, 466, 466, true);
    }
}
