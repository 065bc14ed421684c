package com.evmero.protocol.model.datas

/**
 * One packet of HRV origin data: its date and time, the day's packet total and this packet's
 * number, the ten HRV values as one string, the time index and the byte after the values (pres).
 */
data class HRVOriginData(
    val date: String,
    @get:JvmName("getmTime") val mTime: TimeData?,
    val allCurrentPackNumber: Int,
    val currentPackNumber: Int,
    val hrvValue: String,
    val timeIndex: Int,
    val pres: Int
)
