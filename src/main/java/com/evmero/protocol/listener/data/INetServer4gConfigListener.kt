/*
 * Reading has only a success callback, which carries NetworkSever4gConfigInfo. Setting reports
 * success or failure with no data.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo

/**
 * 4G 服务器配置的读取和写入结果
 */
interface INetServer4gConfigListener : IListener {

    fun onReadSuccess(configInfo: NetworkSever4gConfigInfo)

    fun onSettingSuccess()

    fun onSettingFailed()
}
