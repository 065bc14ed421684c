/*
 * Setting and reading each report success with the switch state and the BloodComponent values, or
 * a failure that carries no data.
 */
package com.evmero.protocol.listener.data

import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.BloodComponent

/**
 * 血液成分参数的设置和读取
 */
interface IBloodComponentOptListener : IListener {

    /**
     * @param isOpen 血液成分仪开关，01 打开
     */
    fun onBloodCompositionSettingSuccess(isOpen: Boolean, bloodComponent: BloodComponent)

    fun onBloodCompositionSettingFailed()

    fun onBloodCompositionReadSuccess(isOpen: Boolean, bloodComponent: BloodComponent)

    fun onBloodCompositionReadFailed()
}
