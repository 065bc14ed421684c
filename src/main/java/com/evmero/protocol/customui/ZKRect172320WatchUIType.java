/*
 * Gives EWatchUIType.ZK_RECT_172_320 a 172 by 320 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect172320WatchUIType extends SizedWatchUIType {
    public ZKRect172320WatchUIType() {
        super(EWatchUIType.ZK_RECT_172_320, 172, 320, false);
    }
}
