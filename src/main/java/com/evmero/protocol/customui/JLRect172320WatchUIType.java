/*
 * Rectangular 172 by 320 layout for RECT_JL_172_320; preview content 86 by 160.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect172320WatchUIType extends SizedWatchUIType {
    public JLRect172320WatchUIType() {
        super(EWatchUIType.RECT_JL_172_320, 172, 320, false);
    }
}
