package com.evmero.protocol.model.datas

/**
 * 微体检-光电血压 (0xA3)
 */
data class MiniCheckupBPPhotoelectric(
    var systolicBloodPressure: Int = 0,
    var diastolicBloodPressure: Int = 0
)
