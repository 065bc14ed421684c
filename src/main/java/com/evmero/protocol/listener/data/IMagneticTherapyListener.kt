/*
 * Open, change and close each hand over the current MagneticTherapy, so the state can be taken
 * from any of them. An unsupported device reports through functionNotSupport instead.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.MagneticTherapy

/**
 * 磁疗的开启、变化和关闭上报
 */
interface IMagneticTherapyListener : IListener {

    /**
     * 设备不支持磁疗
     */
    fun functionNotSupport()

    fun onMagneticTherapyOpen(therapy: MagneticTherapy)

    /**
     * 档位变化
     */
    fun onMagneticTherapyChange(therapy: MagneticTherapy)

    fun onMagneticTherapyClose(therapy: MagneticTherapy)
}
