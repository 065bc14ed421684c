/*
 * Lists the kinds of all-set setting that an AllSetSetting request can carry in its type field.
 */
package com.evmero.protocol.model.enums

/**
 * Kinds of all-set setting. Night blood-oxygen auto-detect is the only one, sent as code 0x00.
 */
enum class EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
