/*
 * Rectangular 368 by 448 layout for RECT_JL_368_448; preview content 184 by 224.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect368448WatchUIType extends SizedWatchUIType {
    public JLRect368448WatchUIType() {
        super(EWatchUIType.RECT_JL_368_448, 368, 448, false);
    }
}
