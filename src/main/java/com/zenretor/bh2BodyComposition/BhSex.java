/*
 * FEMALE has ordinal 0 and MALE 1, so their order matters.
 */
package com.zenretor.bh2BodyComposition;

/**
 * Sex handed to the native library as its ordinal (BhBody270.bhSex).
 */
public enum BhSex {
    FEMALE,
    MALE
}
