package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener

/**
 * Callbacks for the always-off-screen setting: unsupported, a state pushed by the device, and the
 * result of a set request.
 */
interface IZT163DeviceAlwaysOffScreenOptListener : IListener {

    /**
     * 不支持该功能
     */
    fun onFunctionNotSupport()

    /**
     * 设备主动推送的灭屏状态
     *
     * @param isOpen true 设备设置了一直灭屏 false 设备没有开启一直灭屏
     */
    fun onZT163DeviceAlwaysOffScreenReport(isOpen: Boolean)

    /**
     * 设置设备一直灭屏开关的反馈
     *
     * @param isOpen true 设置了一直灭屏 false 没有开启一直灭屏
     */
    fun onZT163DeviceAlwaysOffScreenSettingSuccess(isOpen: Boolean)

    /**
     * 设置设备一直灭屏开关的反馈
     */
    fun onZT163DeviceAlwaysOffScreenSettingFailed()
}
