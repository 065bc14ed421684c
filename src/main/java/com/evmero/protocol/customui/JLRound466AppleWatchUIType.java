/*
 * Round 466 layout for ROUND_JL_466_466_APPLE; big corner radius 233, preview radius 116.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound466AppleWatchUIType extends SizedWatchUIType {
    public JLRound466AppleWatchUIType() {
        super(EWatchUIType.ROUND_JL_466_466_APPLE, 466, 466, true);
    }
}
