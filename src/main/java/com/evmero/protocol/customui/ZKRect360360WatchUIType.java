/*
 * Gives EWatchUIType.ZK_RECT_360_360 a 360 by 360 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect360360WatchUIType extends SizedWatchUIType {
    public ZKRect360360WatchUIType() {
        super(EWatchUIType.ZK_RECT_360_360, 360, 360, false);
    }
}
