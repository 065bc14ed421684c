/*
 * Decodes the reply flag a device returns to a monitoring-control request, and pairs each code
 * with a readable description.
 */
package com.evmero.protocol.model.enums

/**
 * 监测控制回复标志位
 *
 * @param value   回复标志位
 * @param description 描述
 */
enum class GsrDetectAck( val value: Int,  val description: String) {
    /**
     * 0：可用，走正常测量流程
     */
    AVAILABLE(0x00, "可用，走正常测量流程"),

    /**
     * 1：设备正忙：测量压力
     */
    BUSY_MEASURING_PRESSURE(0x01, "设备正忙：测量压力"),

    /**
     * 2：设备处于低电状态
     */
    LOW_BATTERY(0x02, "设备处于低电状态"),

    /**
     * 3：设备正忙：测量其它数据
     */
    BUSY_MEASURING_OTHER(0x03, "设备正忙：测量其它数据"),

    /**
     * 4：佩戴检测未通过
     */
    WEARING_CHECK_FAILED(0x04, "佩戴检测未通过"),

    /**
     * 其他：测量失败，需考虑失败原因
     */
    MEASURE_FAILED(0x05, "测量失败");

    companion object {
        /**
         * Scans entries in declaration order. Any code without an entry, such as 0x07, is reported
         * as MEASURE_FAILED, the same as an explicit 0x05.
         */
        fun fromValue(value: Int): GsrDetectAck {
            for (status in entries) {
                if (status.value == value) {
                    return status
                }
            }
            // 默认返回一个未知状态（这里假设未定义的都是测量失败）
            return MEASURE_FAILED
        }
    }
}
