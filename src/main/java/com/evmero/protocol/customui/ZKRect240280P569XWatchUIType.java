/*
 * Ties EWatchUIType.ZK_RECT_240_280_P569X to a 240 by 280 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240280P569XWatchUIType extends SizedWatchUIType {
    public ZKRect240280P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_280_P569X, 240, 280, false);
    }
}
