/*
 * None of these Kotlin members has a default body, so every implementer must write all six. A
 * receiver that only wants the merged view can leave the five package methods empty. The package
 * callbacks give each DeviceFunctionPackage as its own typed record.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.DeviceFunctionPackage1
import com.evmero.protocol.model.datas.DeviceFunctionPackage2
import com.evmero.protocol.model.datas.DeviceFunctionPackage3
import com.evmero.protocol.model.datas.DeviceFunctionPackage4
import com.evmero.protocol.model.datas.DeviceFunctionPackage5
import com.evmero.protocol.model.datas.FunctionDeviceSupportData

/**
 * Receives the device's function-support report: each package as it is parsed, then the combined
 * data after every package.
 */
interface IDeviceFuctionDataListener : IListener {
    /**
     * This is called again after each package, so an early call may lack fields that a later
     * package fills in.
     */
    fun onFunctionSupportDataChange(functionSupport: FunctionDeviceSupportData)

    fun onDeviceFunctionPackage1Report(functionPackage1: DeviceFunctionPackage1)

    fun onDeviceFunctionPackage2Report(functionPackage2: DeviceFunctionPackage2)

    fun onDeviceFunctionPackage3Report(functionPackage3: DeviceFunctionPackage3)

    fun onDeviceFunctionPackage4Report(functionPackage4: DeviceFunctionPackage4)

    fun onDeviceFunctionPackage5Report(functionPackage5: DeviceFunctionPackage5)
}
