package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EAllSetStatus
import com.evmero.protocol.model.enums.EAllSetType

/**
 * An all-set reply: the setting's period, the operation echoed (0x00 set, 0x01 read), the result
 * and the open state (1 open, 0 closed).
 */
data class AllSetData(
    val type: EAllSetType,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val oprate: Int,
    val status: EAllSetStatus,
    @get:JvmName("getIsOpen") val isOpen: Int
)
