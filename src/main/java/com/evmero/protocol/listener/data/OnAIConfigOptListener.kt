package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.AIDeviceConfigBean

/**
 * AI 配置信息的上报、读取和设置结果
 */
interface OnAIConfigOptListener : IListener {

    /**
     * 设备主动上报的AI配置信息 (0xF0)
     */
    fun onAIDeviceConfigReport(config: AIDeviceConfigBean)

    /**
     * AI配置设置结果 (0xF1)
     */
    fun onAIDeviceConfigSettingResult(success: Boolean)

    /**
     * 读取到的AI配置信息 (0xF2)
     */
    fun onAIDeviceConfigRead(config: AIDeviceConfigBean)
}
