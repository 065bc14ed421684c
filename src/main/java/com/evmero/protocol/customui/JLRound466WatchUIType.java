/*
 * Round 466 layout for ROUND_JL_466_466; big corner radius 233, preview radius 116.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound466WatchUIType extends SizedWatchUIType {
    public JLRound466WatchUIType() {
        super(EWatchUIType.ROUND_JL_466_466, 466, 466, true);
    }
}
