/*
 * Rectangular 240 by 296 layout for RECT_JL_240_296; preview content 120 by 148.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240296WatchUIType extends SizedWatchUIType {
    public JLRect240296WatchUIType() {
        super(EWatchUIType.RECT_JL_240_296, 240, 296, false);
    }
}
