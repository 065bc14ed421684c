/*
 * Round 390 layout for ROUND_JL_390_390; big corner radius 195, preview radius 97.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound390WatchUIType extends SizedWatchUIType {
    public JLRound390WatchUIType() {
        super(EWatchUIType.ROUND_JL_390_390, 390, 390, true);
    }
}
