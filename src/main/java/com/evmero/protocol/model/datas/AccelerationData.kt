package com.evmero.protocol.model.datas

/**
 * One acceleration sample: the signed raw values of the three axes.
 */
data class AccelerationData(val x: Int, val y: Int, val z: Int)
