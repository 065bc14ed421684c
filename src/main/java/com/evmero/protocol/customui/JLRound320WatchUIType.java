/*
 * Round 320 layout for ROUND_JL_320_320; big corner radius 160, preview radius 80.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound320WatchUIType extends SizedWatchUIType {
    public JLRound320WatchUIType() {
        super(EWatchUIType.ROUND_JL_320_320, 320, 320, true);
    }
}
