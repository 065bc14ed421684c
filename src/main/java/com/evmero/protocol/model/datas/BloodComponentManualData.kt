package com.evmero.protocol.model.datas

/**
 * One manual blood component record (group 8): uric acid, total cholesterol, triglyceride, HDL and
 * LDL.
 */
data class BloodComponentManualData(
    var timeStamp: Int = 0,
    var version: Int = 0,
    var uricAcid: Float = 0f,
    @get:JvmName("gettCHO") @set:JvmName("settCHO") var tCHO: Float = 0f,
    @get:JvmName("gettAG") @set:JvmName("settAG") var tAG: Float = 0f,
    @get:JvmName("gethDL") @set:JvmName("sethDL") var hDL: Float = 0f,
    @get:JvmName("getlDL") @set:JvmName("setlDL") var lDL: Float = 0f
)
