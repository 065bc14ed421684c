/*
 * Rectangular 390 by 450 layout for RECT_JL_390_450; preview content 195 by 225.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect390450WatchUIType extends SizedWatchUIType {
    public JLRect390450WatchUIType() {
        super(EWatchUIType.RECT_JL_390_450, 390, 450, false);
    }
}
