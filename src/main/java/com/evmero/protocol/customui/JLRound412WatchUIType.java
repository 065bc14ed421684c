/*
 * Round 412 layout for ROUND_JL_412_412; big corner radius 206, preview radius 103.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound412WatchUIType extends SizedWatchUIType {
    public JLRound412WatchUIType() {
        super(EWatchUIType.ROUND_JL_412_412, 412, 412, true);
    }
}
