/*
 * Rectangular 240 by 286 layout for RECT_JL_240_286; preview content 120 by 143.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240286WatchUIType extends SizedWatchUIType {
    public JLRect240286WatchUIType() {
        super(EWatchUIType.RECT_JL_240_286, 240, 286, false);
    }
}
