package com.evmero.protocol.model.datas

/**
 * One temperature record: the packet total and index it came in, its time, whether it is a live
 * reading (false for records read back from the watch), and the body and base temperature in °C.
 */
data class TemptureData(
    val allPackage: Int,
    val packageNumber: Int,
    val oprateTime: TimeData,
    val isRealTime: Boolean,
    val temperature: Float,
    val baseTemperature: Float
)
