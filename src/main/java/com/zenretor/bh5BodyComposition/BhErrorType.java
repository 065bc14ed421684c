/*
 * Error results of the body-composition calculation. Each constant's position is its ordinal, so
 * reordering changes what every later code means.
 */
package com.zenretor.bh5BodyComposition;

/**
 * Result of BhBody270.getBodyComposition(): the native library returns the ordinal. NONE means every
 * input was valid; any other value names the input that was out of range.
 */
public enum BhErrorType {
    NONE,
    AGE,
    HEIGHT,
    WEIGHT,
    SEX,
    IMPEDANCE_TRUNK,
    IMPEDANCE_LEFT_ARM,
    IMPEDANCE_RIGHT_ARM,
    IMPEDANCE_LEFT_LEG,
    IMPEDANCE_RIGHT_LEG,
    PRODUCT
}
