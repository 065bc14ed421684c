/*
 * Rectangular 240 by 292 layout for RECT_JL_240_292_APPLE; preview content is 120 by 146.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240292AppleWatchUIType extends SizedWatchUIType {
    public JLRect240292AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_292_APPLE, 240, 292, false);
    }
}
