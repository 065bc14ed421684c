/*
 * Stand-in for the BLE client library's notify response: told the result code of turning
 * notifications on, then every value the device notifies on that characteristic.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
