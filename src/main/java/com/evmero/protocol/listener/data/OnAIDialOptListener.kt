package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.operate.AIFunctionOpt

/**
 * AI 表盘：设备上报的指令 (0xB0..0xBA)
 */
interface OnAIDialOptListener : IListener {

    /**
     * 开始录音 (0xB0)
     */
    fun onAIDialStartRecording()

    /**
     * 停止录音 (0xB1)
     */
    fun onAIDialStopRecording()

    /**
     * 开始生成表盘 (0xB2)
     */
    fun onAIDialStartGenerate()

    /**
     * 表盘进度设置应答 (0xB3)
     */
    fun onAIDialProgressSetting()

    /**
     * 表盘结果设置应答 (0xB4)
     */
    fun onAIDialResultSettingACK()

    /**
     * 获取预览图长度 (0xB5)
     */
    fun onAIDialPreviewLengthGetACK(length: Int)

    /**
     * 继续获取预览图数据，从 startPosition 开始 (0xB6)
     */
    fun onAIDialContinueGetPreviewDataREQ(startPosition: Int)

    /**
     * 预览图数据传输结束 (0xB7)
     */
    fun onAIDialPreviewDataReceiveComplete(errorCode: AIFunctionOpt.AIDeviceErrorCode)

    /**
     * 设为表盘 (0xB8)
     */
    fun onAIDialSetDial()

    /**
     * 重新生成表盘 (0xB9)
     */
    fun onAIDialRegenerate()

    /**
     * 终止 (0xBA)
     */
    fun onAIDialTerminateREQ()
}
