package com.evmero.protocol.model.datas

/**
 * 微体检-皮电 (0xAB), the first four values as the device sends them.
 */
data class MiniCheckupSkinElectricity(
    var emotion: Byte = 0, //情绪
    var skinMoistureContent: Byte = 0, //皮肤含水量
    var depressionRisk: Byte = 0, //抑郁风险
    var sympatheticActivity: Byte = 0, //交感神经活性
    var cortisolConcentration: Int = 0 //皮质醇浓度
)
