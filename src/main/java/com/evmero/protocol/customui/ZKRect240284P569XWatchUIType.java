/*
 * Ties EWatchUIType.ZK_RECT_240_284_P569X to a 240 by 284 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240284P569XWatchUIType extends SizedWatchUIType {
    public ZKRect240284P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284_P569X, 240, 284, false);
    }
}
