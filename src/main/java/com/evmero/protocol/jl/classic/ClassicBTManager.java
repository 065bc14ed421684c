/*
 * One eager instance serves every caller. connect checks the adapter and device, then either
 * requests a bond or has connectProfile open A2DP and headset proxies. On an unpaired watch a
 * first call only starts bonding, so the profiles need another call once bonding is done. Profile
 * connection runs later in proxy callbacks, so true means the requests were made, not that audio
 * is up.
 */
package com.evmero.protocol.jl.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.evmero.protocol.VPOperateManager;

import java.lang.reflect.Method;

/**
 * Connects the phone to the watch's classic BT (audio): an unpaired watch is paired first, a
 * paired one gets its A2DP and headset profiles connected.
 */
public class ClassicBTManager {
    private static final ClassicBTManager INSTANCE = new ClassicBTManager();

    private ClassicBTManager() {
    }

    public static ClassicBTManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when the phone's BT is off or the request could not be made.
     */
    public boolean connect(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || device == null) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            // Only BOND_NONE starts bonding; a watch still in BOND_BONDING goes on to the profile
            // step.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                return device.createBond();
            }
            // getProfileProxy needs a Context, taken from the shared VPOperateManager field; while
            // it is unset a bonded watch gets false.
            Context context = VPOperateManager.mContext;
            if (context == null) {
                return false;
            }
            connectProfile(adapter, context, device, BluetoothProfile.A2DP);
            connectProfile(adapter, context, device, BluetoothProfile.HEADSET);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Each proxy serves one connect call and is closed in finally, so it is released even when
     * that call throws.
     */
    private void connectProfile(final BluetoothAdapter adapter, Context context, final BluetoothDevice device, final int profile) {
        adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profileId, BluetoothProfile proxy) {
                try {
                    // The profiles' connect is hidden from apps, so it is called by name.
                    Method connect = proxy.getClass().getMethod("connect", BluetoothDevice.class);
                    connect.invoke(proxy, device);
                } catch (Exception ignored) {
                    // A phone without that profile, or without the permission, keeps its state.
                } finally {
                    adapter.closeProfileProxy(profileId, proxy);
                }
            }

            @Override
            public void onServiceDisconnected(int profileId) {
            }
        }, profile);
    }
}
