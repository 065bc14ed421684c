/*
 * Names the manual measurement groups by the code the device uses, and turns a list of them into
 * the request mask.
 */
package com.evmero.protocol.model.enums

/**
 * Groups of manual measurement records. The value is the group code the device puts after the
 * version byte of each 0xA1 block, and also the bit the group takes in a request mask.
 */
enum class DeviceManualDataType(val value: Int) {
    BLOOD_PRESSURE(0),
    HEART_RATE(1),
    BLOOD_GLUCOSE(2),
    PRESSURE(3),
    BLOOD_OXYGEN(4),
    BODY_TEMPERATURE(5),
    METO(6),
    HRV(7),
    BLOOD_COMPONENT(8),
    MINI_CHECKUP(9),
    EMOTION(10),
    FATIGUE(11),
    SKIN_CONDUCTANCE(12);

    companion object {
        /**
         * A 4-byte little-endian mask with bit `value` set for each type in the list, so
         * [BLOOD_PRESSURE, HRV] gives 81 00 00 00. A null or empty list gives all zeros.
         */
        fun toByteArray(types: List<DeviceManualDataType>?): ByteArray {
            val mask = ByteArray(4)
            types?.forEach {
                // The byte index is code / 8 and the bit is code % 8, so SKIN_CONDUCTANCE (12)
                // sets bit 4 of byte 1; codes must stay below 32 to fit the 4 bytes.
                val index = it.value / 8
                // OR keeps the bits already set, so a type listed twice sets its bit only once.
                mask[index] = (mask[index].toInt() or (1 shl (it.value % 8))).toByte()
            }
            return mask
        }
    }
}
