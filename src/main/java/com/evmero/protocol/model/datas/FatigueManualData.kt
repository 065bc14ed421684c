package com.evmero.protocol.model.datas

/**
 * One manual fatigue record (group 11).
 */
data class FatigueManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var fatigue: Int = 0
)
