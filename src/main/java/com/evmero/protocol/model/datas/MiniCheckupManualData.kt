package com.evmero.protocol.model.datas

/**
 * One manual mini check-up record (group 9): heart rate, blood oxygen, stress, emotion, fatigue,
 * blood glucose with its risk level, base and forehead temperature, and blood pressure.
 */
data class MiniCheckupManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var heart: Int = 0,
    var oxygen: Int = 0,
    var pressure: Int = 0,
    var emotion: Int = 0,
    var fatigue: Int = 0,
    var bloodGlucose: Float = 0f,
    var bloodGlucoseRisk: Int = 0,
    var baseTemperature: Float = 0f,
    var temperature: Float = 0f,
    var highValue: Int = 0,
    var lowValue: Int = 0
)
