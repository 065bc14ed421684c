/*
 * Round 240 layout for ROUND_JL_240_240; big corner radius 120, preview radius 60.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound240WatchUIType extends SizedWatchUIType {
    public JLRound240WatchUIType() {
        super(EWatchUIType.ROUND_JL_240_240, 240, 240, true);
    }
}
