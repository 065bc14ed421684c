/*
 * Keeps the mode byte private and gives it out through getFlag for byte 3 of the frame.
 */
package com.evmero.protocol.model.enums

/**
 * 磁疗模式 (byte 3 of the 0x8F 0x06 frames)
 */
enum class MagneticTherapyType(private val flag: Byte) {
    CONVENTIONAL_MAGNETIC_THERAPY(0x01), //传统磁疗
    PULSE_MAGNETIC_THERAPY(0x02); //脉冲磁疗

    fun getFlag(): Byte = flag
}
