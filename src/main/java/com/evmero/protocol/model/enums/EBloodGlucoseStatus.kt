/*
 * Names the device states of a glucose detection reply by their byte code, exposed to Java as a
 * plain status field through JvmField.
 */
package com.evmero.protocol.model.enums

/**
 * Device state in a blood glucose detection reply (byte 3). ENABLE and DETECTING carry progress;
 * every other state is an error. NONSUPPORT has no device code: it is what unknown codes give.
 */
enum class EBloodGlucoseStatus(@JvmField val status: Int) {
    ENABLE(0x00),       // 可用
    DETECTING(0x01),    // 正在测量血糖
    LOW_POWER(0x02),    // 低电
    BUSY(0x03),         // 设备正忙：测量其它数据
    WEAR_ERROR(0x04),   // 佩戴检测未通过
    /**
     * The -1 keeps NONSUPPORT from equalling any of the codes 0 to 4 above.
     */
    NONSUPPORT(-1)      // 不支持
}
