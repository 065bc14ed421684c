/*
 * Rectangular 320 by 386 layout for RECT_JL_320_386_CANTON_TOWER; preview content is 160 by 193.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect320386CantonTowerUIType extends SizedWatchUIType {
    public JLRect320386CantonTowerUIType() {
        super(EWatchUIType.RECT_JL_320_386_CANTON_TOWER, 320, 386, false);
    }
}
