package com.evmero.protocol.model.datas

/**
 * One manual HRV record (group 7): the values measured, one per byte.
 */
data class HrvManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var hrv: IntArray? = null
)
