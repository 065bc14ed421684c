/*
 * Square 360 layout for RECT_JL_360_360, not rounded; preview content 180 by 180.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect360360WatchUIType extends SizedWatchUIType {
    public JLRect360360WatchUIType() {
        super(EWatchUIType.RECT_JL_360_360, 360, 360, false);
    }
}
