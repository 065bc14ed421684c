/*
 * Ties EWatchUIType.ZK_RECT_172_320_P569X to a 172 by 320 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect172320P569XWatchUIType extends SizedWatchUIType {
    public ZKRect172320P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_172_320_P569X, 172, 320, false);
    }
}
