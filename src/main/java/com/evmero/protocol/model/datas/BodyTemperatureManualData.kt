package com.evmero.protocol.model.datas

/**
 * One manual body temperature record (group 5): base and forehead temperature in °C.
 */
data class BodyTemperatureManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var baseTemperature: Float = 0f,
    var temperature: Float = 0f
)
