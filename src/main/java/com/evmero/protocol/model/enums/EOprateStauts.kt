/*
 * Gives three outcomes: the success and failure carried in byte 1, plus UNKNOW.
 */
package com.evmero.protocol.model.enums

/**
 * Outcome of an operation reply: byte 1 is 0x01 for success, 0x00 for failure.
 */
enum class EOprateStauts {
    OPRATE_SUCCESS,
    OPRATE_FAIL,
    UNKNOW
}
