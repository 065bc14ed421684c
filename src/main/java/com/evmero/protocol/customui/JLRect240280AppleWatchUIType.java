/*
 * Rectangular 240 by 280 layout for RECT_JL_240_280_APPLE; preview content is 120 by 140.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240280AppleWatchUIType extends SizedWatchUIType {
    public JLRect240280AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_280_APPLE, 240, 280, false);
    }
}
