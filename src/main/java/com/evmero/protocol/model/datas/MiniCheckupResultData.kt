package com.evmero.protocol.model.datas

/**
 * 微体检-测量结束的基础结果 (bytes 7..18 of the 100% frame).
 */
data class MiniCheckupResultData(
    val heartRate: Byte,
    val bloodOxygen: Byte,
    val stress: Byte,
    val emotion: Byte,
    val fatigue: Byte,
    val bloodGlucose: Float, //mmol/L
    val bodyTemperature: Float, //℃
    val systolicBloodPressure: Byte,
    val diastolicBloodPressure: Byte,
    val hrv: Byte
)
