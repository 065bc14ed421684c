/*
 * Maps a numeric depression-risk level to LOW, MEDIUM or HIGH, and any other value falls back to
 * LOW.
 */
package com.evmero.protocol.model.enums

 enum class DepressionRisk( val value: Int) {
    LOW(0),      // 低风险
    MEDIUM(1),   // 中风险
    HIGH(2);     // 高风险

    companion object {

         fun fromValue(value: Int): DepressionRisk {
            for (risk in values()) if (risk.value == value) return risk
            return LOW
        }
    }
}
