/*
 * Ties EWatchUIType.ZK_RECT_240_296_P569X to a 240 by 296 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240296P569XWatchUIType extends SizedWatchUIType {
    public ZKRect240296P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296_P569X, 240, 296, false);
    }
}
