package com.evmero.protocol.model.settings

import com.evmero.protocol.model.enums.EAllSetType

/**
 * One all-set request, in frame order: type, operation (0x00 set, 0x01 read), the start and end of
 * the period, and the open state (1 open, 0 closed).
 */
class AllSetSetting(
    val type: EAllSetType,
    val oprate: Int,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val openState: Int
)
