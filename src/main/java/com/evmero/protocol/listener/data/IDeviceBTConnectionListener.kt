/*
 * Follows an app-started classic connection through connecting, connected and disconnected, and
 * gives the timeout a separate callback.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener

/**
 * App 端发起的 BT 连接状态
 */
interface IDeviceBTConnectionListener : IListener {

    fun onDeviceBTConnecting()

    fun onDeviceBTConnected()

    fun onDeviceBTDisconnected()

    /**
     * 两次连接都在 15s 内未连上
     */
    fun onDeviceBTConnectTimeout()
}
