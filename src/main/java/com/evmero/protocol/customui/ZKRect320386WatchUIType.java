/*
 * Gives EWatchUIType.ZK_RECT_320_386 a 320 by 386 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect320386WatchUIType extends SizedWatchUIType {
    public ZKRect320386WatchUIType() {
        super(EWatchUIType.ZK_RECT_320_386, 320, 386, false);
    }
}
