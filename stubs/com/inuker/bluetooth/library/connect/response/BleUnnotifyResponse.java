/*
 * Stand-in for the BLE client library's unnotify response: told the result code of turning a
 * characteristic's notifications off.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
