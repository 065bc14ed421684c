/*
 * Enumerates the outcomes of an all-set reply: a set or a read, each succeeding or failing, plus
 * UNKONW.
 */
package com.evmero.protocol.model.enums

/**
 * Result of an all-set (night SpO2 auto-detect) reply: byte 3 tells a set from a read, byte 1 the
 * success.
 */
enum class EAllSetStatus {
    SETTING_SUCCESS,
    SETTING_FAIL,
    READ_SUCCESS,
    READ_FAIL,
    UNKONW
}
