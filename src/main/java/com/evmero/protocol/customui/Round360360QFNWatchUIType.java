/*
 * Round 360 layout for ROUND_360_360_QFN; big corner radius 180, preview radius 90.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class Round360360QFNWatchUIType extends SizedWatchUIType {
    public Round360360QFNWatchUIType() {
        super(EWatchUIType.ROUND_360_360_QFN, 360, 360, true);
    }
}
