/*
 * Sends camera open and close commands to the watch and turns each reply into an ECameraStatus for
 * the ICameraDataListener. A reply passes from handleData, which stores the listener, to handler,
 * which decodes it with parseCameraStatus and delivers the result.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.profile.ProfileCommands;

public class CameraOperate extends BaseOperate {
    private ICameraDataListener listener;

    /**
     * Byte 2 is the action (1 open, 2 photo, 0 close) and byte 1 the result. Action 1 maps result
     * 0 to OPEN_FALI and result 1 to DEVICE_OPEN_SUCCESS when byte 3 is 1, otherwise OPEN_SUCCESS.
     * Action 2 maps 1 to TAKEPHOTO_CAN and 0 to TAKEPHOTO_CAN_NOT. Action 0 maps 1 to
     * CLOSE_SUCCESS and 0 to CLOSE_FAIL. Other pairs, and packets under 3 bytes, give UNKONW.
     */
    private ECameraStatus parseCameraStatus(byte[] data) {
        if (data.length < 3) {
            return ECameraStatus.UNKONW;
        }
        byte result = data[1];
        byte action = data[2];
        boolean openedByDevice = data.length > 3 && data[3] == 1;
        return (action != 1 || result != 0) ? (action != 1 || result != 1) ? (action != 2 || result != 0) ? (action != 2 || result != 1) ? (action != 0 || result != 0) ? (action != 0 || result != 1) ? ECameraStatus.UNKONW : ECameraStatus.CLOSE_SUCCESS : ECameraStatus.CLOSE_FAIL : ECameraStatus.TAKEPHOTO_CAN : ECameraStatus.TAKEPHOTO_CAN_NOT : openedByDevice ? ECameraStatus.DEVICE_OPEN_SUCCESS : ECameraStatus.OPEN_SUCCESS : ECameraStatus.OPEN_FALI;
    }


    /**
     * Relies on handleData having stored a listener; with none stored, the call throws
     * NullPointerException.
     */
    @Override // com.evmero.protocol.BaseOperate
    public void handler(byte[] data) {
        super.handler(data);
        this.listener.OnCameraDataChange(parseCameraStatus(data));
    }

    /**
     * Stores the listener before decoding, so each reply goes to the latest listener passed in.
     */
    @Override // com.evmero.protocol.BaseOperate
    public void handleData(byte[] data, IListener iListener) {
        this.listener = (ICameraDataListener) iListener;
        handler(data);
    }

    @Override // com.evmero.protocol.BaseOperate
    public void openCamera(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.openCamera(bluetoothClient, mac, bleWriteResponse);
        super.send(ProfileCommands.CAMERA_OPEN, bluetoothClient, mac, bleWriteResponse);
    }

    @Override // com.evmero.protocol.BaseOperate
    public void closeCamera(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.closeCamera(bluetoothClient, mac, bleWriteResponse);
        super.send(ProfileCommands.CAMERA_CLOSE, bluetoothClient, mac, bleWriteResponse);
    }
}
