/*
 * Three kinds of element: the date, the heart rate and the step count.
 */
package com.evmero.protocol.model.enums

/**
 * Element a custom watch face can show beside the time.
 */
enum class EWatchUIElementType {
    DATE,
    HEART_RATE,
    STEP
}
