/*
 * Round 360 layout for ROUND_JL_360_360_APPLE; big corner radius 180, preview radius 90.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound360AppleWatchUIType extends SizedWatchUIType {
    public JLRound360AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360_APPLE, 360, 360, true);
    }
}
