/*
 * Ties EWatchUIType.ZK_RECT_200_320_P569X to a 200 by 320 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect200320P569XWatchUIType extends SizedWatchUIType {
    public ZKRect200320P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_200_320_P569X, 200, 320, false);
    }
}
