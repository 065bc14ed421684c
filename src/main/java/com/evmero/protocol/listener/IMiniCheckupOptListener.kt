package com.evmero.protocol.listener

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode

/**
 * 微体检测量的进度、结果和失败
 */
interface IMiniCheckupOptListener : IListener {

    /**
     * 测量进度 0..100
     */
    fun onMiniCheckupTestProgress(progress: Int)

    /**
     * 测量失败
     */
    fun onMiniCheckupTestFailed(errorCode: EMiniCheckupTestErrorCode)

    /**
     * 停止测量成功
     */
    fun onMiniCheckupStopSuccess()

    /**
     * 测量结束的基础结果
     */
    fun onMiniCheckupSuccess(result: MiniCheckupResultData)

    /**
     * 测量结束的详细结果
     */
    fun onMiniCheckupDetailTestSuccess(detail: MiniCheckupDetailData)
}
