/*
 * Rectangular 240 by 296 layout for RECT_JL_240_296_APPLE; preview content is 120 by 148.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240296AppleWatchUIType extends SizedWatchUIType {
    public JLRect240296AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_296_APPLE, 240, 296, false);
    }
}
