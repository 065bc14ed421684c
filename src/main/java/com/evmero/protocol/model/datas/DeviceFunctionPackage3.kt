package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * What the device supports, from the package tagged 3: big-data transfer, watch faces, contacts,
 * music, temperature, CPU, MET, stress, find-phone, AGPS and blood glucose.
 */
data class DeviceFunctionPackage3(
    var bigDataTranType: Int = 0,
    var watchUiServerCount: Int = 0,
    var watchUiCoustomCount: Int = 0,
    var contactType: Int = 0,
    var contactFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var musicStyle: Int = 0,
    var temptureType: Int = 0,
    var temperatureFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var cpuType: Int = 0,
    var met: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var metType: Int = 0,
    var stressType: Int = 0,
    var stress: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var screenStyleFunction: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var findDeviceByPhone: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var agps: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodGlucoseMultipleAdjusting: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodGlucose: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodGlucoseAdjusting: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodGlucoseTag: Int = 0,
    var bloodGlucoseRiskAssessment: EFunctionStatus = EFunctionStatus.UNSUPPORT
)
