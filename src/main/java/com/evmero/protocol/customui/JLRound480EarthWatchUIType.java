/*
 * Round 480 layout for ROUND_JL_480_480_EARTH; big corner radius 240, preview radius 120.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRound480EarthWatchUIType extends SizedWatchUIType {
    public JLRound480EarthWatchUIType() {
        super(EWatchUIType.ROUND_JL_480_480_EARTH, 480, 480, true);
    }
}
