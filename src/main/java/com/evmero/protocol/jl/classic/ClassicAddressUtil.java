/*
 * Rewrites the first octet of the BLE MAC, keeps the rest, and looks the result up on the default
 * adapter.
 */
package com.evmero.protocol.jl.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/**
 * The watch advertises BLE from a static random address, whose two top bits (of the first octet)
 * are set; its classic BT radio uses the same address with those bits cleared.
 */
public class ClassicAddressUtil {

    /**
     * The classic BT device of a watch's BLE MAC ("AA:BB:CC:DD:EE:FF").
     */
    public static BluetoothDevice toBTAddress(String bleMac) {
        // Masking with 0x3F keeps the low six bits, so a first octet of C5 becomes 05; a non-hex
        // octet throws NumberFormatException.
        int first = Integer.parseInt(bleMac.substring(0, 2), 16) & 0x3F;
        // Uppercased because getRemoteDevice rejects lowercase hex digits.
        String address = String.format(Locale.ROOT, "%02X", first) + bleMac.substring(2).toUpperCase(Locale.ROOT);
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }
}
