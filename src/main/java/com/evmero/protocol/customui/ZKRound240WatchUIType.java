/*
 * Gives EWatchUIType.ZK_ROUND_240 a 240 by 240 size; round types pass true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound240WatchUIType extends SizedWatchUIType {
    public ZKRound240WatchUIType() {
        super(EWatchUIType.ZK_ROUND_240, 240, 240, true);
    }
}
