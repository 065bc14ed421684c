package com.evmero.protocol.model.datas

/**
 * One manual heart rate record (group 1): the rates measured, one per byte.
 */
data class HeartRateManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var rate: IntArray? = null
)
