/*
 * Rectangular 240 by 292 layout for RECT_JL_240_292; preview content 120 by 146.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240292WatchUIType extends SizedWatchUIType {
    public JLRect240292WatchUIType() {
        super(EWatchUIType.RECT_JL_240_292, 240, 292, false);
    }
}
