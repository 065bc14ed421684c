/*
 * Ties EWatchUIType.ZK_ROUND_466_P569X to a 466 by 466 size, with the flag true.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRound466P569XWatchUIType extends SizedWatchUIType {
    public ZKRound466P569XWatchUIType() {
        super(EWatchUIType.ZK_ROUND_466_P569X, 466, 466, true);
    }
}
