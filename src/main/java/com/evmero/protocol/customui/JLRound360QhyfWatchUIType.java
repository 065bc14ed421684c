/*
 * Round 360 layout for ROUND_JL_360_360_QHYF; big corner radius 180, preview radius 90.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound360QhyfWatchUIType extends SizedWatchUIType {
    public JLRound360QhyfWatchUIType() {
        super(EWatchUIType.ROUND_JL_360_360_QHYF, 360, 360, true);
    }
}
