package com.evmero.protocol.model.datas

/**
 * One manual MET record (group 6).
 */
data class MetoManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var meto: Int = 0
)
