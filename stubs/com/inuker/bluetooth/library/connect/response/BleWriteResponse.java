/*
 * Stand-in for the BLE client library's write response: told the result code of one write
 * (Constants.REQUEST_SUCCESS = 0 on success).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
