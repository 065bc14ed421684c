/*
 * Holds the glucose risk levels 0 to 3, with a lookup from the numeric code.
 */
package com.evmero.protocol.model.enums

/**
 * Blood glucose risk level, carried as 0 to 3 (the top three bits of a value, or the level worked
 * out from the value).
 */
enum class EBloodGlucoseRiskLevel(val value: Int) {
    NONE(0),
    LOW(1),
    MIDDLE(2),
    HIGH(3);

    companion object {
        /**
         * Any level outside 0..3 gives NONE.
         */
        @JvmStatic
        fun fromValue(value: Int): EBloodGlucoseRiskLevel {
            // Scans the four entries in order, so 2 gives MIDDLE, while 7 or -1 falls through to
            // NONE; NONE therefore also stands for any code that is not known.
            for (level in entries) {
                if (level.value == value) return level
            }
            return NONE
        }
    }
}
