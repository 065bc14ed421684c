/*
 * Rectangular 410 by 502 layout for RECT_JL_410_502_TYPE1; preview content is 205 by 251.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class JLRect410502Type1WatchUIType extends SizedWatchUIType {
    public JLRect410502Type1WatchUIType() {
        super(EWatchUIType.RECT_JL_410_502_TYPE1, 410, 502, false);
    }
}
