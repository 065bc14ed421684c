/*
 * Gives EWatchUIType.ZK_RECT_410_502 a 410 by 502 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect410502WatchUIType extends SizedWatchUIType {
    public ZKRect410502WatchUIType() {
        super(EWatchUIType.ZK_RECT_410_502, 410, 502, false);
    }
}
