/*
 * Keeps SDK-wide state in two forms. Static fields can be read or reset by any code. A single
 * instance, created eagerly, holds the auto-connect flag and one status listener.
 * postFunctionStatusChanged passes a change straight to that listener on the caller's thread.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Process-wide state of the SDK. The caller hands in the application context ({@link #mContext}),
 * whether the SDK connects classic BT by itself, and the listener for function status changes.
 */
public class VPOperateManager {
    /**
     * The context every operate reads its stored device flags through.
     */
    public static Context mContext;
    /**
     * True until the first BT report (0xBD, 0x03) of a connection has been handled.
     */
    public static boolean isFirstGetBDReport = true;
    /**
     * True once the watch has confirmed the connection password.
     */
    public static boolean isPasswordConfirmBack = false;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final VPOperateManager INSTANCE = new VPOperateManager();

    /**
     * Starts true; only setAutoConnectBTBySdk changes it.
     */
    private boolean autoConnectBTBySdk = true;
    private IDeviceFunctionStatusChangeListener functionStatusChangeListener;

    private VPOperateManager() {
    }

    public static VPOperateManager getInstance() {
        return INSTANCE;
    }

    public boolean isAutoConnectBTBySdk() {
        return autoConnectBTBySdk;
    }

    public void setAutoConnectBTBySdk(boolean autoConnectBTBySdk) {
        this.autoConnectBTBySdk = autoConnectBTBySdk;
    }

    /**
     * Only one listener is kept: a new one replaces the old, and passing null removes it.
     */
    public void setDeviceFunctionStatusChangeListener(IDeviceFunctionStatusChangeListener listener) {
        this.functionStatusChangeListener = listener;
    }

    /**
     * Hands the new status of a device function to the registered listener, if any.
     */
    public void postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction function, EFunctionStatus status) {
        // Read into a local once, so another thread setting the field to null between the check
        // and the call cannot cause a NullPointerException.
        IDeviceFunctionStatusChangeListener listener = functionStatusChangeListener;
        if (listener != null) {
            listener.onFunctionStatusChanged(function, status);
        }
    }
}
