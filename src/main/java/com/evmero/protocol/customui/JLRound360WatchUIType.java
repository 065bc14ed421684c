/*
 * Round 360 layout for ROUND_JL_360_360; big corner radius 180, preview radius 90.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound360WatchUIType extends SizedWatchUIType {
    public JLRound360WatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360, 360, 360, true);
    }
}
