/*
 * Maps each code of a blood component detection reply to a state; 0xFF needs toByte because the
 * literal is an Int above the Byte range.
 */
package com.evmero.protocol.model.enums

/**
 * 血液成分检测状态 (byte 3 of a detection reply)
 */
enum class EBloodComponentDetectState(val code: Byte) {
    ENABLE(0x00), //可用，检测进行中
    DETECTING(0x01), //设备正在检测
    LOW_POWER(0x02), //设备低电
    BUSY(0x03), //设备正忙
    WEAR_ERROR(0x04), //佩戴检测未通过
    UNKNOWN(0xFF.toByte()) //未知状态
}
