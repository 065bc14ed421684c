/*
 * One callback hands over every record read as a single list, once the read is finished.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.BodyComponent

/**
 * 身体成分记录读取完成
 */
interface IBodyComponentReadDataListener : IListener {

    fun readBodyComponentDataFinish(bodyComponents: List<BodyComponent>)
}
