package com.evmero.protocol.model.datas

/**
 * One manual emotion record (group 10), a signed value.
 */
data class EmotionManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var emotion: Int = 0
)
