/*
 * A bare signal with no data; the report itself is read separately.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener

/**
 * 设备有新的身体成分报告
 */
interface INewBodyComponentReportListener : IListener {

    fun onNewBodyComponentReport()
}
