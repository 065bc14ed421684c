/*
 * Ties EWatchUIType.ZK_RECT_390_450_P569X to a 390 by 450 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect390450P569XWatchUIType extends SizedWatchUIType {
    public ZKRect390450P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_390_450_P569X, 390, 450, false);
    }
}
