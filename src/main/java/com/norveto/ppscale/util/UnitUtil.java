/*
 * Maps a display unit to the numeric code sent to the scale.
 */
package com.norveto.ppscale.util;

import com.lefu.ppbase.vo.PPUnitType;

public class UnitUtil {

    /**
     * The code a scale takes for the unit it should show: 0 kg, 1 lb, 2 st, 3 jin. Every scale
     * this SDK drives reads the same codes, so deviceName (the scale's model) does not change them.
     */
    public static int getUnitInt(PPUnitType unit, String deviceName) {
        // Switching on a null unit throws NullPointerException. KG and any constant not listed
        // fall to code 0.
        switch (unit) {
            case PPUnitLB:
                return 1;
            case PPUnitST:
                return 2;
            case PPUnitJin:
                return 3;
            case PPUnitKG:
            default:
                return 0;
        }
    }
}
