/*
 * Gives EWatchUIType.ZK_RECT_240_296 a 240 by 296 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240296WatchUIType extends SizedWatchUIType {
    public ZKRect240296WatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296, 240, 296, false);
    }
}
