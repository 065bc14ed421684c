/*
 * Identifies health alarm kinds by the tag byte a device sends, and maps any unrecognised byte to
 * UNKNOWN.
 */
package com.evmero.protocol.model.enums

enum class EHealthAlarmType(val tag: Byte) {
    /**
     * 00健康预警-心率预警
     */
    HEART_RATE_ALARM(0x00),

    /**
     * 01健康预警-血压预警
     */
    BLOOD_PRESSURE_ALARM(0x01),

    /**
     * 02健康预警-高体温预警
     */
    HIGH_TEMPERATURE_ALARM(0x02),

    /**
     * 03低血氧预警
     */
    LOW_BLOOD_OXYGEN_ALARM(0x03),

    /**
     * FF未知
     */
    UNKNOWN(0xFF.toByte());

    companion object {
        /**
         * Checks the four known tags in turn, and anything else yields UNKNOWN. The 0xFF literal
         * is converted to Byte, so it is -1 and compares equally with a signed 0xFF input byte.
         */
        fun getEHealthAlarmTypeWithCMD(cmd: Byte): EHealthAlarmType {
            return if (cmd == HEART_RATE_ALARM.tag) HEART_RATE_ALARM
            else if (cmd == BLOOD_PRESSURE_ALARM.tag) BLOOD_PRESSURE_ALARM
            else if (cmd == HIGH_TEMPERATURE_ALARM.tag) HIGH_TEMPERATURE_ALARM
            else if (cmd == LOW_BLOOD_OXYGEN_ALARM.tag) LOW_BLOOD_OXYGEN_ALARM
            else UNKNOWN
        }
    }
}
