/*
 * Stores device capability fields in five package objects. Each top-level property delegates to
 * its package's field, so reading or writing one goes straight to that package, with no second
 * copy. The per-package getters hand out snapshots. A snapshot taken before later setters run
 * keeps the old values, so take it once all fields of that package are set.
 */
package com.evmero.protocol.model.datas

/**
 * Everything the device reports it supports, filled package by package (tags 1 to 5). Each field
 * lives in the package it is read from, so a package report is a copy of that package. Status
 * fields start unsupported, except the blood oxygen display, which the parser turns off only for
 * type 0xFD or no blood oxygen; the stored day count starts at the 3 days the origin readers
 * assume.
 */
class FunctionDeviceSupportData {
    /**
     * Private vals that are never replaced. The bound property references in the delegates below
     * therefore always point at these same instances.
     */
    private val package1 = DeviceFunctionPackage1()
    private val package2 = DeviceFunctionPackage2()
    private val package3 = DeviceFunctionPackage3()
    private val package4 = DeviceFunctionPackage4()
    /**
     * A data class copy is shallow, but every package field is an enum or an Int. A returned
     * package therefore shares nothing mutable with this object, and changing it leaves these
     * fields unchanged.
     */
    private val package5 = DeviceFunctionPackage5()

    /**
     * Delegates to the bound reference package1::heartDetect: the getter reads
     * package1.heartDetect and the setter assigns it. The type comes from the package field. Every
     * property below follows the same pattern with its own package.
     */
    var heartDetect by package1::heartDetect
    var rateTag by package1::rateTag
    var allMsgLength by package1::allMsgLength
    var bp by package1::bp
    var bpTag by package1::bpTag
    var drink by package1::drink
    var longseat by package1::longseat
    var healthRemind by package1::healthRemind
    var skinType by package1::skinType
    var heartWaring by package1::heartWaring
    var weChatSport by package1::weChatSport
    var camera by package1::camera
    var fatigue by package1::fatigue
    var spo2hType by package1::spo2hType
    var spo2H by package1::spo2H
    /**
     * Its SUPPORT default is set in DeviceFunctionPackage1, not here. Changing that default
     * changes what a fresh instance reports.
     */
    var spo2hShow by package1::spo2hShow
    var spo2HBreathBreak by package1::spo2HBreathBreak
    var spo2HValueZero by package1::spo2HValueZero
    var spo2HAdjuster by package1::spo2HAdjuster
    var nightTurnSetting by package1::nightTurnSetting
    var womenTag by package1::womenTag
    var women by package1::women
    var angioAdjuster by package1::angioAdjuster
    var alarmTag by package1::alarmTag
    var textAlarm by package1::textAlarm
    var alarm2 by package1::alarm2
    var screenLight by package1::screenLight
    var newCalcSport by package1::newCalcSport
    var originProtcolVersion by package2::originProtcolVersion
    var contactMsgLength by package2::contactMsgLength
    var countDown by package2::countDown
    /**
     * The default of 3 lives in DeviceFunctionPackage2. An instance whose package 2 fields are
     * never assigned still reports 3 here, while the other Int fields report 0.
     */
    var wathcDay by package2::wathcDay
    var hidFuction by package2::hidFuction
    var screenstyle by package2::screenstyle
    var beathFunction by package2::beathFunction
    var weatherStyle by package2::weatherStyle
    var weatherFunction by package2::weatherFunction
    var allDayHrvFunc by package2::allDayHrvFunc
    var hrvType by package2::hrvType
    var hrvFunction by package2::hrvFunction
    var sportModel by package2::sportModel
    var sportmodelday by package2::sportmodelday
    var screenLightTime by package2::screenLightTime
    var ecg by package2::ecg
    var ecgType by package2::ecgType
    var sleepTag by package2::sleepTag
    var precisionSleep by package2::precisionSleep
    var multSportModel by package2::multSportModel
    var sportModelType by package2::sportModelType
    var lowPower by package2::lowPower
    var bigDataTranType by package3::bigDataTranType
    var watchUiServerCount by package3::watchUiServerCount
    var watchUiCoustomCount by package3::watchUiCoustomCount
    var contactType by package3::contactType
    var contactFunction by package3::contactFunction
    var musicStyle by package3::musicStyle
    var temptureType by package3::temptureType
    var temperatureFunction by package3::temperatureFunction
    var cpuType by package3::cpuType
    var met by package3::met
    var metType by package3::metType
    var stressType by package3::stressType
    var stress by package3::stress
    var screenStyleFunction by package3::screenStyleFunction
    var findDeviceByPhone by package3::findDeviceByPhone
    var agps by package3::agps
    var bloodGlucoseMultipleAdjusting by package3::bloodGlucoseMultipleAdjusting
    var bloodGlucose by package3::bloodGlucose
    var bloodGlucoseAdjusting by package3::bloodGlucoseAdjusting
    var bloodGlucoseTag by package3::bloodGlucoseTag
    var bloodGlucoseRiskAssessment by package3::bloodGlucoseRiskAssessment
    var aiQA by package4::aiQA
    var aiDial by package4::aiDial
    var aiDialTag by package4::aiDialTag
    var aiQaTag by package4::aiQaTag
    var distanceCalorieGoal by package4::distanceCalorieGoal
    var videoDial by package4::videoDial
    var wallet by package4::wallet
    var postcard by package4::postcard
    var photoAlbum by package4::photoAlbum
    var temperatureAlarm by package4::temperatureAlarm
    var gameSetting by package4::gameSetting
    var bloodComponent by package4::bloodComponent
    var bloodComponentTag by package4::bloodComponentTag
    var bloodComponentSingleCalibration by package4::bloodComponentSingleCalibration
    var bodyComponent by package4::bodyComponent
    var worldClock by package4::worldClock
    var autoMeasure by package4::autoMeasure
    var server4g by package4::server4g
    var healthAssessment by package4::healthAssessment
    var healthAssessmentTag by package4::healthAssessmentTag
    var bloodGlucoseHealthAssessment by package4::bloodGlucoseHealthAssessment
    var bloodComponentHealthAssessment by package4::bloodComponentHealthAssessment
    var bodyComponentHealthAssessment by package4::bodyComponentHealthAssessment
    var miniCheckup by package4::miniCheckup
    var miniCheckupTag by package4::miniCheckupTag
    /**
     * Package 5 holds only this field and GSR. GSR keeps its capitalised name, so Java sees getGSR
     * and setGSR.
     */
    var textImagePush by package5::textImagePush
    var GSR by package5::GSR

    /** A copy of the fields read from package 1. */
    fun getDeviceFunctionPackage1(): DeviceFunctionPackage1 = package1.copy()

    /** A copy of the fields read from package 2. */
    fun getDeviceFunctionPackage2(): DeviceFunctionPackage2 = package2.copy()

    /** A copy of the fields read from package 3. */
    fun getDeviceFunctionPackage3(): DeviceFunctionPackage3 = package3.copy()

    /** A copy of the fields read from package 4. */
    fun getDeviceFunctionPackage4(): DeviceFunctionPackage4 = package4.copy()

    /** A copy of the fields read from package 5. */
    fun getDeviceFunctionPackage5(): DeviceFunctionPackage5 = package5.copy()
}
