/*
 * The function is named by the nested DeviceFunction enum, whose only constant is
 * BloodOxygenAutoDetect. Its new state comes as an EFunctionStatus.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Told when the watch reports a new status for one of its functions.
 */
public interface IDeviceFunctionStatusChangeListener extends IListener {

    void onFunctionStatusChanged(DeviceFunction function, EFunctionStatus status);

    enum DeviceFunction {
        /**
         * Night blood oxygen auto detection.
         */
        BloodOxygenAutoDetect
    }
}
