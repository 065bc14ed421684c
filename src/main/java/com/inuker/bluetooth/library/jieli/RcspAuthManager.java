/*
 * Holds one eagerly created instance whose public device field the caller sets. isAuthPass is true
 * only when that device is non-null and equals the device WatchManager reports as connected. The
 * check runs against the connection on every call, never cached.
 */
package com.inuker.bluetooth.library.jieli;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.jieli.dial.WatchManager;

/**
 * RCSP authentication state of the Jieli watch: the caller sets the watch's device, and the
 * authentication has passed while the watch operations are connected to that device.
 */
public class RcspAuthManager {

    private static final RcspAuthManager INSTANCE = new RcspAuthManager();

    public BluetoothDevice device;

    private RcspAuthManager() {
    }

    public static RcspAuthManager getInstance() {
        return INSTANCE;
    }

    public boolean isAuthPass() {
        return device != null && device.equals(WatchManager.getInstance().getConnectedDevice());
    }
}
