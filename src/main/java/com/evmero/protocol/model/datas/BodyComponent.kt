/*
 * Carries one body composition record: device integers in the constructor, with id, type, time and
 * duration set afterwards.
 */
package com.evmero.protocol.model.datas

/**
 * One stored body composition record (0x93 0x06), each value as the device sends it.
 */
data class BodyComponent(
    val moisture: Int, //水分率
    val musclePercentage: Int, //肌肉率
    val muscleWeight: Int, //肌肉量
    val subcutaneousFat: Int, //皮下脂肪率
    val viscusFat: Int, //内脏脂肪指数
    val boneWeight: Int, //骨量
    val bmr: Int, //基础代谢率
    val fatWeight: Int, //脂肪量
    val proteinWeight: Int, //蛋白质量
    val waterWeight: Int, //水分量
    val salts: Int, //无机盐量
    val bodyAge: Int, //身体年龄
    val bodyScore: Int, //身体得分指数
    val bodyClass: Int //身体等级
) {
    /**
     * Declared in the body, so the data class's equals, hashCode, toString and copy ignore id,
     * idType, timeBean and duration.
     */
    var id: Int = 0 //记录ID
    var idType: Int = 0 //记录类型
    var timeBean: TimeData? = null //测量时间
    var duration: Int = 0 //测量时长
}
