/*
 * This is a one-method Java interface that takes each frame as a byte array and can be passed as a
 * lambda.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Raw ECG light frames as notified by the watch.
 */
public interface IECGLightDataCallback extends IListener {
    void onEcgLightDataChange(byte[] data);
}
