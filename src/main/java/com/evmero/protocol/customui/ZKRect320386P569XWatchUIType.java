/*
 * Ties EWatchUIType.ZK_RECT_320_386_P569X to a 320 by 386 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect320386P569XWatchUIType extends SizedWatchUIType {
    public ZKRect320386P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_320_386_P569X, 320, 386, false);
    }
}
