package com.evmero.protocol.model.datas

/**
 * One manual skin conductance record (group 12): emotion level, skin moisture, depression risk,
 * sympathetic activation and cortisol.
 */
data class SkinConductanceManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var emotionLevel: Int = 0,
    var skinMoisture: Int = 0,
    var depressionRisk: Int = 0,
    var snsActivation: Int = 0,
    var cortisolValue: Int = 0
)
