/*
 * Lists automatic measurement kinds by their one-byte code, 0x00 through 0x08, with a reverse
 * lookup.
 */
package com.evmero.protocol.model.enums

enum class EAutoMeasureType(val value: Int) {
    PULSE_RATE(0x00),        // 心率
    BLOOD_PRESSURE(0x01),    // 血压
    BLOOD_GLUCOSE(0x02),     // 血糖
    STRESS(0x03),            // 压力
    BLOOD_OXYGEN(0x04),      // 血氧
    BODY_TEMPERATURE(0x05),  // 体温

    LORENZ(0x06),            // 洛伦兹
    HRV(0x07),               // HRV

    BLOOD_COMPOSITION(0x08); // 血液成分

    companion object {
        /**
         * Scans all entries linearly. It returns null rather than a default when no code matches,
         * so callers must handle that case.
         */
        fun fromValue(value: Int): EAutoMeasureType? {
            for (type in values()) {
                if (type.value == value) return type
            }
            return null
        }
    }
}
