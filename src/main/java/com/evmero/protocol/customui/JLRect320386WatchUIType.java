/*
 * Rectangular 320 by 386 layout for RECT_JL_320_386; preview content 160 by 193.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect320386WatchUIType extends SizedWatchUIType {
    public JLRect320386WatchUIType() {
        super(EWatchUIType.RECT_JL_320_386, 320, 386, false);
    }
}
