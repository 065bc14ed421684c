/*
 * Countdown reply states: a set, a read, a countdown running and one that has ended.
 */
package com.evmero.protocol.model.enums

/**
 * Countdown states from the watch's countdown reply.
 */
enum class ECountDownStatus {
    COUNT_SETTING,
    COUNT_READ,
    COUNT_ING,
    COUNT_END
}
