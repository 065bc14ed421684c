/*
 * Rounds numeric text half up using BigDecimal and returns the result as a float.
 */
package com.evmero.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds decimal text half up to a number of decimals.
 */
public class DecimalUtil {

    public static float round(String value, int scale) {
        // "2.345" at scale 2 gives 2.35; non-numeric text throws NumberFormatException, and the
        // float may not hold the rounded decimal exactly.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float roundToFloat(String value, int scale) {
        return round(value, scale);
    }
}
