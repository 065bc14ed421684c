/*
 * This is a one-method Java interface, so a lambda can receive each ECameraStatus.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ECameraStatus;

/**
 * Camera state reported by the watch.
 */
public interface ICameraDataListener extends IListener {
    void OnCameraDataChange(ECameraStatus status);
}
