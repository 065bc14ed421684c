package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * What the device supports, from the package tagged 2: count-down, stored days, HID, screen style,
 * breath, weather, HRV, sport modes, ECG, sleep and low power.
 */
data class DeviceFunctionPackage2(
    var originProtcolVersion: Int = 0,
    var contactMsgLength: Int = 0,
    var countDown: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var wathcDay: Int = 3,
    var hidFuction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var screenstyle: Int = 0,
    var beathFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var weatherStyle: Int = 0,
    var weatherFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var allDayHrvFunc: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var hrvType: Int = 0,
    var hrvFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var sportModel: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var sportmodelday: Int = 0,
    var screenLightTime: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var ecg: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var ecgType: Int = 0,
    var sleepTag: Int = 0,
    var precisionSleep: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var multSportModel: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var sportModelType: Int = 0,
    var lowPower: EFunctionStatus = EFunctionStatus.UNSUPPORT
)
