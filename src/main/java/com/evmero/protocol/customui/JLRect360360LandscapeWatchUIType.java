/*
 * Square 360 layout for RECT_JL_360_360_LANDSCAPE, not rounded; preview content is 180 by 180.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect360360LandscapeWatchUIType extends SizedWatchUIType {
    public JLRect360360LandscapeWatchUIType() {
        super(EWatchUIType.RECT_JL_360_360_LANDSCAPE, 360, 360, false);
    }
}
