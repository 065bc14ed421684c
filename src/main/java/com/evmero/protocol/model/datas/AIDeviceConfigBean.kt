package com.evmero.protocol.model.datas

/**
 * AI configuration reported or read back from the device (0xF0 / 0xF2). Each field is filled by
 * its own tag of the configuration TLV; a tag that is absent keeps the previous value.
 */
data class AIDeviceConfigBean(
    var aiQAContentMaxLength: Int = 0, //0x01 问答内容最大长度
    var previewMaxSize: Int = 0, //0x02 预览图最大大小
    var dialMaxSize: Int = 0, //0x03 表盘最大大小
    var aiDrawingStyle: Byte = 0, //0x04 文生图风格
    var previewResolutionW: Int = 0, //0x05 预览图分辨率-宽
    var previewResolutionH: Int = 0, //0x05 预览图分辨率-高
    var previewAngleRadius: Float = 0f, //0x06 截取角度半径
    var customDialFlag: Byte = 0 //0x07 照片表盘标志位
)
