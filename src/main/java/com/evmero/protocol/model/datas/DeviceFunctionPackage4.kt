package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * What the device supports, from the package tagged 4: AI, goals, video dial, wallet, postcard,
 * album, temperature alarm, games, blood and body component, world clock, auto measure, 4G server,
 * health assessment and mini check-up.
 */
data class DeviceFunctionPackage4(
    var aiQA: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var aiDial: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var aiDialTag: Int = 0,
    var aiQaTag: Int = 0,
    var distanceCalorieGoal: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var videoDial: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var wallet: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var postcard: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var photoAlbum: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var temperatureAlarm: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var gameSetting: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodComponent: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodComponentTag: Int = 0,
    var bloodComponentSingleCalibration: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bodyComponent: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var worldClock: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var autoMeasure: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var server4g: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var healthAssessment: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var healthAssessmentTag: Int = 0,
    var bloodGlucoseHealthAssessment: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bloodComponentHealthAssessment: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var bodyComponentHealthAssessment: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var miniCheckup: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var miniCheckupTag: Int = 0
)
