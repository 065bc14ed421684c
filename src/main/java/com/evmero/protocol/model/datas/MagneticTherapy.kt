package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType

/**
 * A magnetic therapy session: the mode and level to start with, or what a device report carries.
 *
 * @param timeout 是否在计时中（关闭上报为 false）
 * @param level   强度档位
 * @param state   设备应答状态
 */
data class MagneticTherapy(
    val type: MagneticTherapyType,
    val timeout: Boolean,
    val level: Int,
    val state: MagneticTherapyAckState
)
