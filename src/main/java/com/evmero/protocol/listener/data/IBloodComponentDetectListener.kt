/*
 * onDetecting pairs a progress value with the current BloodComponent. Progress is a signed Kotlin
 * Byte, so values above 127 would read as negative. The other three callbacks report the remaining
 * outcomes.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.enums.EBloodComponentDetectState

/**
 * 血液成分检测的进度、结果和失败
 */
interface IBloodComponentDetectListener : IListener {

    fun onDetecting(progress: Byte, bloodComponent: BloodComponent)

    fun onDetectComplete(bloodComponent: BloodComponent)

    fun onDetectFailed(state: EBloodComponentDetectState)

    fun onDetectStop()
}
