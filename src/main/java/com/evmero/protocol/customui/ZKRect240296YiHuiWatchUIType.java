/*
 * Ties EWatchUIType.ZK_RECT_240_296_YIHUI to a 240 by 296 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240296YiHuiWatchUIType extends SizedWatchUIType {
    public ZKRect240296YiHuiWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_296_YIHUI, 240, 296, false);
    }
}
