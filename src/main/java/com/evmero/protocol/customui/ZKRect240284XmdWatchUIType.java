/*
 * Gives EWatchUIType.ZK_RECT_240_284_XMD a 240 by 284 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect240284XmdWatchUIType extends SizedWatchUIType {
    public ZKRect240284XmdWatchUIType() {
        super(EWatchUIType.ZK_RECT_240_284_XMD, 240, 284, false);
    }
}
