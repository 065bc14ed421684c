package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel

/**
 * One manual blood glucose record (group 2), value in mmol/L.
 */
data class BloodGlucoseManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var bloodGlucoseValue: Float = 0f,
    var risk: EBloodGlucoseRiskLevel = EBloodGlucoseRiskLevel.NONE
)
