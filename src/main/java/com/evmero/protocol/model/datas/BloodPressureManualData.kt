package com.evmero.protocol.model.datas

/**
 * One manual blood pressure record (group 0). Version 1 records add the measuring mode, heart
 * rate, status and credibility; the 0xC3 block adds the person and the 0xC4 block the raw test
 * data (per second: attitude and sport, 50 samples each of pressure, PPG and acceleration).
 */
data class BloodPressureManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var systolic: Int = 0,
    var diastolic: Int = 0,
    var measurementMode: Int = 0,
    var heartRate: Int = 0,
    var testStatus: Int = 0,
    var resultCredibility: Int = 0,
    var height: Int = 0,
    var weight: Int = 0,
    var age: Int = 0,
    var male: Boolean = false,
    var testTime: Int = 0,
    var testFailTimeoutCount: Int = 0,
    var pumpModel: Int = 0,
    var afeModel: Int = 0,
    var accelerationModel: Int = 0,
    var mcuModel: Int = 0,
    var algorithmVersion: String = "",
    var softwareVersion: String = "",
    var attitudeArray: IntArray? = null,
    var sportArray: IntArray? = null,
    var pressureAdcArray: IntArray? = null,
    var ppgAdcArray: IntArray? = null,
    var accelerationXArray: IntArray? = null,
    var accelerationYArray: IntArray? = null,
    var accelerationZArray: IntArray? = null
)
