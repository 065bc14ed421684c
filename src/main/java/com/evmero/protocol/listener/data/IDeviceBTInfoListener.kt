/*
 * BTInfo comes from three sources: setting, reading and the device's own report. Setting and
 * reading also have failure callbacks, and an unsupported device gets
 * onDeviceBTFunctionNotSupport.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.BTInfo

/**
 * 设备 BT 信息的设置、读取和上报
 */
interface IDeviceBTInfoListener : IListener {

    fun onDeviceBTFunctionNotSupport()

    fun onDeviceBTInfoSettingSuccess(btInfo: BTInfo)

    fun onDeviceBTInfoSettingFailed()

    fun onDeviceBTInfoReadSuccess(btInfo: BTInfo)

    fun onDeviceBTInfoReadFailed()

    /**
     * 设备主动上报 (0x03)
     */
    fun onDeviceBTInfoReport(btInfo: BTInfo)
}
