/*
 * Square 240 by 240 layout for RECT_JL_240_240, not rounded; preview 120 by 120.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240240WatchUIType extends SizedWatchUIType {
    public JLRect240240WatchUIType() {
        super(EWatchUIType.RECT_JL_240_240, 240, 240, false);
    }
}
