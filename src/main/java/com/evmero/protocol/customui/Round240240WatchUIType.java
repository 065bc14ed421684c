/*
 * Round 240 layout for ROUND_240_240; big corner radius 120, preview radius 60.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Round240240WatchUIType extends SizedWatchUIType {
    public Round240240WatchUIType() {
        super(EWatchUIType.ROUND_240_240, 240, 240, true);
    }
}
