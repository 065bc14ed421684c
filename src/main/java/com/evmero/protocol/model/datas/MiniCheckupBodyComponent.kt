package com.evmero.protocol.model.datas

/**
 * 微体检-身体成分 (0xAD), with the personal data of the same result (0xA0).
 */
data class MiniCheckupBodyComponent(
    val gender: Byte,
    val age: Byte,
    val height: Int,
    val weight: Int,
    val bft: Float, //体脂率
    val smm: Float, //骨骼肌量
    val ecw: Float, //细胞外水
    val icw: Float, //细胞内水
    val vwc: Float, //体水分
    val visceralTFA: Float, //内脏脂肪面积
    val subcutaneousTFA: Float, //皮下脂肪面积
    val ffa: Float, //去脂体重
    val pbw: Float, //蛋白质量
    val fm: Float, //脂肪量
    val bmc: Float, //骨矿物质含量
    val bmr: Float, //基础代谢率
    val bmi: Float,
    val bmiScore: Float
)
