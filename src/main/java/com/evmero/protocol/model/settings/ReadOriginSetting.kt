package com.evmero.protocol.model.settings

/**
 * Where an origin-data read starts: the day (0 is today), the packet position in that day, whether
 * only that day is read, and how many days the watch keeps.
 */
class ReadOriginSetting(
    val day: Int,
    val position: Int,
    val isReadOneDay: Boolean,
    val watchday: Int
)
