/*
 * Round 412 layout for ROUND_JL_412_412_APPLE; big corner radius 206, preview radius 103.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound412AppleWatchUIType extends SizedWatchUIType {
    public JLRound412AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_412_412_APPLE, 412, 412, true);
    }
}
