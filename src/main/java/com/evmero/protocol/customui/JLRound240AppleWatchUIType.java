/*
 * Round 240 layout for ROUND_JL_240_240_APPLE; big corner radius 120, preview radius 60.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound240AppleWatchUIType extends SizedWatchUIType {
    public JLRound240AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_240_240_APPLE, 240, 240, true);
    }
}
