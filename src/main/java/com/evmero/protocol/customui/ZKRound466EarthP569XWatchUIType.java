/*
 * Ties EWatchUIType.ZK_ROUND_466_466_EARTH_P569X to a 466 by 466 size, with the last flag true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound466EarthP569XWatchUIType extends SizedWatchUIType {
    public ZKRound466EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_466_466_EARTH_P569X, 466, 466, true);
    }
}
