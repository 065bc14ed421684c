package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.operate.AIFunctionOpt

/**
 * AI 问答：设备上报的指令 (0xA0..0xA4)
 */
interface OnAIQAOptListener : IListener {

    /**
     * 开始录音上报 (0xA0)
     */
    fun onAIQAStartRecording()

    /**
     * 停止录音上报 (0xA1)
     */
    fun onAIQAStopRecording()

    /**
     * 问答结果上报 (0xA2)
     */
    fun onAIQAResult(errorCode: AIFunctionOpt.AIDeviceErrorCode)

    /**
     * 需要重新生成 (0xA3)
     */
    fun onAIQARegenerate()

    /**
     * 设备请求终止 (0xA4)
     */
    fun onAIQATerminateREQ()
}
