/*
 * The counts are signed Kotlin Bytes, so values above 127 would read as negative. A read also
 * gives the device's allowed minimum and maximum.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener

/**
 * SOS 呼叫次数的设置和读取
 */
interface ISOSCallTimesListener : IListener {

    fun onSOSCallTimesSettingSuccess(times: Byte)

    fun onSOSCallTimesSettingFailed()

    /**
     * @param times    当前呼叫次数
     * @param minTimes 最小次数
     * @param maxTimes 最大次数
     */
    fun onSOSCallTimesReadSuccess(times: Byte, minTimes: Byte, maxTimes: Byte)

    fun onSOSCallTimesReadFailed()
}
