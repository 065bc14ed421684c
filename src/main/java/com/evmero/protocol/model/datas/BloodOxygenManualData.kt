package com.evmero.protocol.model.datas

/**
 * One manual blood oxygen record (group 4): the values measured, one per byte.
 */
data class BloodOxygenManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var oxygen: IntArray? = null
)
