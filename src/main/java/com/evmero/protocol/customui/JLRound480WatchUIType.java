/*
 * Round 480 layout for ROUND_JL_480_480; big corner radius 240, preview radius 120.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound480WatchUIType extends SizedWatchUIType {
    public JLRound480WatchUIType() {
        super(EWatchUIType.ROUND_JL_480_480, 480, 480, true);
    }
}
