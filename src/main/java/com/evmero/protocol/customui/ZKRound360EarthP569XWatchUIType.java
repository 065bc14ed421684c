/*
 * Ties EWatchUIType.ZK_ROUND_360_360_EARTH_P569X to a 360 by 360 size, with the last flag true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound360EarthP569XWatchUIType extends SizedWatchUIType {
    public ZKRound360EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_360_360_EARTH_P569X, 360, 360, true);
    }
}
