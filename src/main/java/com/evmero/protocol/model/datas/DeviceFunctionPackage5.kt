package com.evmero.protocol.model.datas

import com.evmero.protocol.model.enums.EFunctionStatus

/**
 * What the device supports, from the package tagged 5: text-and-image push and skin conductance
 * (GSR).
 */
data class DeviceFunctionPackage5(
    var textImagePush: EFunctionStatus = EFunctionStatus.UNSUPPORT,
    var GSR: EFunctionStatus = EFunctionStatus.UNSUPPORT
)
