package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * What the device supports, from the package tagged 1: heart detection, blood pressure, reminders,
 * blood oxygen, women's health, alarms, screen light and the sport algorithm.
 */
data class DeviceFunctionPackage1(
    var heartDetect: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var rateTag: Int = 0,
    var allMsgLength: Int = 0,
    var bp: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bpTag: Int = 0,
    var drink: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var longseat: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var healthRemind: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var skinType: Int = 0,
    var heartWaring: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var weChatSport: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var camera: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var fatigue: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var spo2hType: Int = 0,
    var spo2H: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var spo2hShow: EFunctionStatus = EFunctionStatus.SUPPORT,
    var spo2HBreathBreak: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var spo2HValueZero: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var spo2HAdjuster: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var nightTurnSetting: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var womenTag: Int = 0,
    var women: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var angioAdjuster: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var alarmTag: Int = 0,
    var textAlarm: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var alarm2: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var screenLight: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var newCalcSport: EFunctionStatus = EFunctionStatus.UNSUPPORT
)
