/*
 * Names the result codes of a pressurised-cuff blood pressure test. The codes cover success,
 * measurement errors, and device-state codes in the 0xFD–0xFF range.
 */
package com.evmero.protocol.model.enums

//加压袖带血压测试状；0x00：空，0x01:成功，0x02：姿势错误，0x03：过松，0x04：异常（佩戴不合法），0x05超时，0x06心率错误，0x07漏气慢，0x08：漏气快，0x09：信号差
//0x0a 剩余分量太小,手不可静止 0xff：设备繁忙，请稍后再试 0xfd正在充电请稍后再试，0xfe低电量
enum class EVPCuffBPTestStatus(val rawValue: Int) {
    EMPTY(0x00),
    SUCCESS(0x01),
    POSTURE_ERROR(0x02),
    LOOSE(0x03),
    NOT_WEAR(0x04),
    TIME_OUT(0x05),
    HEART_ERROR(0x06),
    SLOW_DEFLATION(0x07),
    TOO_MUCH_PRESSURE(0x08),
    POOR_SIGNAL_QUALITY(0x09),
    NOT_REMAINING_STATIONARY(0x0A),
    CHARGING(0xFD),
    LOW_POWER(0xFE),
    DEVICE_BUSY(0xFF);

    companion object {
        /**
         * Returns null for any code without an entry, such as 0x0B. Codes are compared as Int, so
         * 0xFF matches only when passed unsigned.
         */
        fun fromRawValue(value: Int): EVPCuffBPTestStatus? {
            return entries.firstOrNull { it.rawValue == value }
        }
    }
}
