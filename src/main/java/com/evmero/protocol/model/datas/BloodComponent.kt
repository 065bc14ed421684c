package com.evmero.protocol.model.datas

/**
 * 血液成分：尿酸(umol/L)、总胆固醇、甘油三酯、高密度脂蛋白、低密度脂蛋白(mmol/L)
 */
data class BloodComponent(
    var uricAcid: Float = 0f,
    var tCHO: Float = 0f,
    var tAG: Float = 0f,
    var hDL: Float = 0f,
    var lDL: Float = 0f
)
