/*
 * Rectangular 240 by 280 layout for RECT_JL_240_280; preview content 120 by 140.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240280WatchUIType extends SizedWatchUIType {
    public JLRect240280WatchUIType() {
        super(EWatchUIType.RECT_JL_240_280, 240, 280, false);
    }
}
