package com.evmero.protocol.model.datas

/**
 * 微体检-血液成分 (0xAC)：尿酸、总胆固醇、甘油三酯、高密度脂蛋白、低密度脂蛋白
 */
data class MiniCheckupBloodComponent(
    var uricAcid: Float = 0f,
    var tCHO: Float = 0f,
    var tAG: Float = 0f,
    var hDL: Float = 0f,
    var lDL: Float = 0f
)
