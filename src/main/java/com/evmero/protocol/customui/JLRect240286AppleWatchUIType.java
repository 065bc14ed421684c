/*
 * Rectangular 240 by 286 layout for RECT_JL_240_286_APPLE; preview content is 120 by 143.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect240286AppleWatchUIType extends SizedWatchUIType {
    public JLRect240286AppleWatchUIType() {
        super(EWatchUIType.RECT_JL_240_286_APPLE, 240, 286, false);
    }
}
