/*
 * Ties EWatchUIType.ZK_RECT_360_360_P569X to a 360 by 360 size, with the last flag false.
 */
package com.evmero.protocol.customui;

import com.evmero.protocol.model.enums.EWatchUIType;

public class ZKRect360360P569XWatchUIType extends SizedWatchUIType {
    public ZKRect360360P569XWatchUIType() {
        super(EWatchUIType.ZK_RECT_360_360_P569X, 360, 360, false);
    }
}
