/*
 * Reasons a mini checkup measurement fails; each entry notes its device code, and those codes are
 * not contiguous.
 */
package com.evmero.protocol.model.enums

/**
 * 微体检测量失败原因 (byte 3 of a 0x93 0x09 report)
 */
enum class EMiniCheckupTestErrorCode {
    TEST_COMPLETE_NO_RESULT, //0x02 测量结束后无结果
    DEVICE_BUSY, //0x03 设备正忙
    LOW_POWER, //0x04 设备端低电
    WEARING_ABNORMALITY, //0x06 佩戴异常
    ECG_LEAD_DETACHMENT //0x07 具有ECG功能的导联脱落
}
