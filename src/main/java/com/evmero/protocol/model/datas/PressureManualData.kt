package com.evmero.protocol.model.datas

/**
 * One manual stress record (group 3).
 */
data class PressureManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var pressure: Int = 0
)
