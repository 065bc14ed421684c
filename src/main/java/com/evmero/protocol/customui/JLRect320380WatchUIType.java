/*
 * Rectangular 320 by 380 layout for RECT_JL_320_380; preview content 160 by 190.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect320380WatchUIType extends SizedWatchUIType {
    public JLRect320380WatchUIType() {
        super(EWatchUIType.RECT_JL_320_380, 320, 380, false);
    }
}
