/*
 * Each notification's green samples arrive as one primitive int array.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Green light samples of one notification.
 */
public interface ILightDataCallBack extends IListener {
    void onGreenLightDataChange(int[] values);
}
