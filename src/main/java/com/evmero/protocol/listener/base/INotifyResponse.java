/*
 * This is a one-method Java interface, so callers may pass a lambda.
 */
package com.evmero.protocol.listener.base;

/**
 * Result of turning BLE notifications on or off (the client's code, 0 on success).
 */
public interface INotifyResponse {
    void notifyState(int state);
}
