/*
 * Maps a magnetic-therapy acknowledgement byte to an outcome with a readable description.
 */
package com.evmero.protocol.model.enums

enum class MagneticTherapyAckState(val value: Byte, val des: String) {
    OPT_SUCCESS(0x01, "成功"),
    OPT_FAILED(0x02, "未知失败"),
    DEVICE_BUSY(0x03, "设备正忙"),
    IN_CHARGING(0x04, "充电中"),
    WEARING_FAILED(0x05, "佩戴检测未通过"),
    LOW_POWER(0x06, "设备端低电"),

    UNKNOWN_DEFAULT(0x00, "未知状态-默认");

    companion object {
        /**
         * Searches entries in reverse, but every code is unique, so the order does not change the
         * result. Unmatched bytes and 0x00 itself yield UNKNOWN_DEFAULT.
         */
        fun getAckTypeWithCMD(cmd: Byte): MagneticTherapyAckState {
            // kotlin 没有 foreach 倒叙的方式，所以需要用 for (i   in ( )  ) 但是倒叙则需要使用 .reversed()
            for (ackTag in entries.reversed()) {
                if (ackTag.value == cmd) return ackTag
            }
            return UNKNOWN_DEFAULT
        }
    }
}
