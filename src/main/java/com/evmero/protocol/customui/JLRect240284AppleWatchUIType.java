/*
 * Rectangular 240 by 284 layout for RECT_JL_240_284_APPLE; preview content is 120 by 142.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240284AppleWatchUIType extends SizedWatchUIType {
    public JLRect240284AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_284_APPLE, 240, 284, false);
    }
}
