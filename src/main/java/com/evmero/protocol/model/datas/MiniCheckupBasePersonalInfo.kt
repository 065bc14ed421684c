package com.evmero.protocol.model.datas

/**
 * 微体检-个人信息 (0xA0)
 */
data class MiniCheckupBasePersonalInfo(
    var gender: Byte = 0,
    var age: Byte = 0,
    var height: Int = 0, //cm
    var weight: Int = 0 //kg
)
