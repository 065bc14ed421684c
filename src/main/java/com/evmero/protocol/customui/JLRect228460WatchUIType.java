/*
 * Rectangular 228 by 460 layout for RECT_JL_228_460; preview content 114 by 230.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect228460WatchUIType extends SizedWatchUIType {
    public JLRect228460WatchUIType() {
        super(EWatchUIType.RECT_JL_228_460, 228, 460, false);
    }
}
