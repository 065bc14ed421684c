/*
 * Round 240 layout for ROUND_240_240_QFN; big corner radius 120, preview radius 60.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Round240240QFNWatchUIType extends SizedWatchUIType {
    public Round240240QFNWatchUIType() {
        super(EWatchUIType.ROUND_240_240_QFN, 240, 240, true);
    }
}
