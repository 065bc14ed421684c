/*
 * Names the two detect models, which ProfileCommands sends in byte 3 as 0 for public and 1 for
 * private.
 */
package com.evmero.protocol.model.enums

/**
 * Blood glucose detection mode: public (the shared detect frames) or private.
 */
enum class EBloodGlucoseDetectModel {
    DETECT_MODEL_PUBLIC,
    DETECT_MODEL_PRIVATE
}
