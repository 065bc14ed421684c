package com.evmero.protocol.model.datas

/**
 * 微体检-详细结果, joined from the multi-packet TLV report. A record the device left out keeps
 * its default.
 */
data class MiniCheckupDetailData(
    var basePersonalInfo: MiniCheckupBasePersonalInfo? = null, //0xA0
    var heartRate: Int = 0, //0xA1
    var bloodOxygen: Int = 0, //0xA2
    var bpPhotoelectric: MiniCheckupBPPhotoelectric? = null, //0xA3
    var bpAirPump: MiniCheckupBPAirPump? = null, //0xA4
    var bloodGlucoseType: Byte = 0, //0xA5
    var bloodGlucose: Float = 0f, //0xA5
    var originalTemperature: Float = 0f, //0xA6
    var bodyTemperature: Float = 0f, //0xA6
    var stress: Int = 0, //0xA7
    var emotion: Int = 0, //0xA8
    var fatigue: Int = 0, //0xA9
    var hrv: Int = 0, //0xAA
    var skinElectricity: MiniCheckupSkinElectricity? = null, //0xAB
    var bloodComponent: MiniCheckupBloodComponent? = null, //0xAC
    var bodyComponent: MiniCheckupBodyComponent? = null //0xAD
)
