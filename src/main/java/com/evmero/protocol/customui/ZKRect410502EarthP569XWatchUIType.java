/*
 * Ties EWatchUIType.ZK_RECT_410_502_EARTH_P569X to a 410 by 502 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect410502EarthP569XWatchUIType extends SizedWatchUIType {
    public ZKRect410502EarthP569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_410_502_EARTH_P569X, 410, 502, false);
    }
}
