/*
 * Rectangular 240 by 284 layout for RECT_JL_240_284; preview content 120 by 142.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240284WatchUIType extends SizedWatchUIType {
    public JLRect240284WatchUIType() {
        super(EWatchUIType.RECT_JL_240_284, 240, 284, false);
    }
}
