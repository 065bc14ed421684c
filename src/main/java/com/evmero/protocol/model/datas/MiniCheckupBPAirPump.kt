package com.evmero.protocol.model.datas

/**
 * 微体检-气泵血压 (0xA4)
 */
data class MiniCheckupBPAirPump(
    var systolicBloodPressure: Int = 0,
    var diastolicBloodPressure: Int = 0
)
