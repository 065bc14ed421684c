/*
 * Rectangular 368 by 448 layout for RECT_JL_368_448_APPLE; preview content is 184 by 224.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect368448AppleWatchUIType extends SizedWatchUIType {
    public JLRect368448AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_368_448_APPLE, 368, 448, false);
    }
}
