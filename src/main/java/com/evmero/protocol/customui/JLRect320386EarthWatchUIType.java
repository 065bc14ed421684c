/*
 * Rectangular 320 by 386 layout for RECT_JL_320_386_EARTH; preview content is 160 by 193.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect320386EarthWatchUIType extends SizedWatchUIType {
    public JLRect320386EarthWatchUIType() {
        super(EWatchUIType.RECT_JL_320_386_EARTH, 320, 386, false);
    }
}
