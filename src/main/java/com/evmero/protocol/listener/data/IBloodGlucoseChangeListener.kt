/*
 * Detection runs through onBloodGlucoseDetect, and stop and error are separate callbacks.
 * Adjusting comes in two forms. One is a single offset, set and read with its switch and a Float
 * value. The other is a per-meal form whose read returns breakfast, lunch and dinner MealInfo
 * together with one switch.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.MealInfo
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel
import com.evmero.protocol.model.enums.EBloodGlucoseStatus

/**
 * Blood glucose detection, single adjusting and per-meal adjusting replies.
 */
interface IBloodGlucoseChangeListener : IListener {
    /** Detection progress (0-100), value in mmol/L and its risk level. */
    fun onBloodGlucoseDetect(progress: Int, bloodGlucose: Float, level: EBloodGlucoseRiskLevel)

    fun onBloodGlucoseStopDetect()

    /** The reply's state byte and the device state that stopped the detection. */
    fun onDetectError(opt: Int, status: EBloodGlucoseStatus)

    /**
     * Echoes the switch and the offset in the same shape as the read reply, so one handler can
     * serve both.
     */
    fun onBloodGlucoseAdjustingSettingSuccess(isOpen: Boolean, adjustingValue: Float)

    fun onBloodGlucoseAdjustingSettingFailed()

    fun onBloodGlucoseAdjustingReadSuccess(isOpen: Boolean, adjustingValue: Float)

    fun onBloodGlucoseAdjustingReadFailed()

    /**
     * Success carries no values, so the stored meals are only seen through
     * onBGMultipleAdjustingReadSuccess.
     */
    fun onBGMultipleAdjustingSettingSuccess()

    fun onBGMultipleAdjustingSettingFailed()

    fun onBGMultipleAdjustingReadSuccess(isOpen: Boolean, breakfast: MealInfo, lunch: MealInfo, dinner: MealInfo)

    fun onBGMultipleAdjustingReadFailed()
}
