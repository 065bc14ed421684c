/*
 * Holds the classic BT state from a 0xBD frame, with the status byte mapped to an enum. A byte the
 * enum does not list becomes UNKNOWN instead of failing.
 */
package com.evmero.protocol.model.datas

/**
 * Classic BT state of the watch as reported in a 0xBD frame.
 *
 * @param status       BT 连接状态
 * @param btEnabled    手表BT模块是否开启
 * @param autoConnect  设备BT 是否开启自动回连
 * @param audioOpen    BT mic 是否打开
 * @param pairInfoCleared 蓝牙配对信息是否清除
 */
data class BTInfo(
    val status: BTStatus,
    val btEnabled: Boolean,
    val autoConnect: Boolean,
    val audioOpen: Boolean,
    val pairInfoCleared: Boolean
) {
    /**
     * Byte 3 of a 0xBD reply.
     */
    enum class BTStatus(val value: Byte) {
        DISCONNECTED(0x00), //BT 未连接
        BROADCASTING(0x01), //BT 广播中，可被连接
        CONNECTED(0x02), //BT 已连接
        UNKNOWN(0xFF.toByte()); //未知状态

        companion object {
            /**
             * Unlisted bytes give UNKNOWN.
             */
            @JvmStatic
            fun getBTStatusByValue(value: Byte): BTStatus {
                // Compares signed bytes, so a device 0xFF matches UNKNOWN (0xFF.toByte() is -1). A
                // byte such as 0x03 finds no entry and also falls back to UNKNOWN.
                return entries.firstOrNull { it.value == value } ?: UNKNOWN
            }
        }
    }
}
