/*
 * All record IDs arrive together as a mutable ArrayList of Int.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener

/**
 * 身体成分记录ID读取完成
 */
interface IBodyComponentReadIdListener : IListener {

    fun readIdFinish(ids: ArrayList<Int>)
}
