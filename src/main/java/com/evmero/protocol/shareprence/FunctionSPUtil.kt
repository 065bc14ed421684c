/*
 * Turns two stored device flags, read via VpSpGetUtil with VPOperateManager.mContext, into a
 * three-state heart rate function status.
 */
package com.evmero.protocol.shareprence

import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.model.enums.EFunctionStatus

object FunctionSPUtil {
    //******************************心率功能**********************************
    //心率功能状态: 获取 EFunctionStatus
    fun getHeartRateFunctionStatus(): EFunctionStatus {
        //是否支持心率检测,不支持则返回 UNSUPPORT
        if (VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).isSupportFivemiuteHeart) {
            //当前心率功能是否打开
            return if (VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).isHeartRateDetectOpen) {
                EFunctionStatus.SUPPORT_OPEN
            } else {
                EFunctionStatus.SUPPORT_CLOSE
            }
        }
        // Reached whenever isSupportFivemiuteHeart is false; isHeartRateDetectOpen is then never
        // read, so UNSUPPORT is returned whatever the stored open flag says.
        return EFunctionStatus.UNSUPPORT
    }
}
