/*
 * Stand-in for the BLE client library's constants: result codes and the client characteristic
 * configuration descriptor.
 */
package com.inuker.bluetooth.library;

import java.util.UUID;

public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
