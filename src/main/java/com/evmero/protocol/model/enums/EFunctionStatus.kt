/*
 * VpSpSaveUtil counts five-minute heart rate as supported only when the heart detection status is
 * plain SUPPORT.
 */
package com.evmero.protocol.model.enums

/**
 * Whether the device has a function and, for switchable ones, whether it is on.
 */
enum class EFunctionStatus {
    UNSUPPORT,
    SUPPORT,
    SUPPORT_OPEN,
    SUPPORT_CLOSE
}
