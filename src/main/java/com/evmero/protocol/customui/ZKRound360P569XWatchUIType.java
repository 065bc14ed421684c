/*
 * Ties EWatchUIType.ZK_ROUND_360_P569X to a 360 by 360 size, with the flag true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound360P569XWatchUIType extends SizedWatchUIType {
    public ZKRound360P569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_360_P569X, 360, 360, true);
    }
}
