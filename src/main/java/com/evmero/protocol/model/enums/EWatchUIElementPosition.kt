/*
 * Position codes run from 1 to 4, so no position uses code 0.
 */
package com.evmero.protocol.model.enums

/**
 * Place of an element on a custom watch face.
 *
 * @param value position code
 */
enum class EWatchUIElementPosition(val value: Int) {
    TOP(1),
    BOTTOM(2),
    LEFT_TOP(3),
    RIGHT_TOP(4)
}
