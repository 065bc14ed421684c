/*
 * Checks CameraOperate: open and close each write a 0xB7 frame to the profile service and
 * characteristic, and report code 0 to the callback. handleData maps the result byte, the action
 * byte and an optional device flag to an ECameraStatus. Frames that are too short, or whose
 * combination is not recognised, must come back as UNKONW rather than being dropped.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    @Test
    public void openAndCloseSendTheCameraFramesAndRepliesReachTheListener() {
        BluetoothClient client = new BluetoothClient();
        List<Integer> codes = new ArrayList<>();
        CameraOperate operate = new CameraOperate();

        operate.openCamera(client, MAC, codes::add);
        operate.closeCamera(client, MAC, codes::add);

        List<BluetoothClient.Write> writes = client.getWrites();
        assertEquals(2, writes.size());
        // Byte 2 selects the action, 01 for open and 00 for close, and each write goes to the
        // given MAC.
        assertArrayEquals(frame(0xB7, 0x00, 0x01), writes.get(0).value);
        assertArrayEquals(frame(0xB7, 0x00, 0x00), writes.get(1).value);
        assertEquals(MAC, writes.get(0).mac);
        assertEquals(ProfileCommands.serviceUuid, writes.get(0).service);
        assertEquals(ProfileCommands.characteristicUuid, writes.get(0).character);
        assertEquals(Arrays.asList(0, 0), codes);

        List<ECameraStatus> statuses = new ArrayList<>();
        ICameraDataListener listener = statuses::add;
        // byte 1 result, byte 2 action (1 open, 2 photo, 0 close), byte 3 opened by the device
        operate.handleData(frame(0xB7, 1, 1), listener);
        // A fourth byte of 1 on a successful open reply turns OPEN_SUCCESS into
        // DEVICE_OPEN_SUCCESS.
        operate.handleData(frame(0xB7, 1, 1, 1), listener);
        operate.handleData(frame(0xB7, 0, 1), listener);
        // For action 2, result 1 gives TAKEPHOTO_CAN and result 0 gives TAKEPHOTO_CAN_NOT.
        operate.handleData(frame(0xB7, 1, 2), listener);
        operate.handleData(frame(0xB7, 0, 2), listener);
        operate.handleData(frame(0xB7, 1, 0), listener);
        operate.handleData(frame(0xB7, 0, 0), listener);
        assertEquals(Arrays.asList(ECameraStatus.OPEN_SUCCESS, ECameraStatus.DEVICE_OPEN_SUCCESS,
                ECameraStatus.OPEN_FALI, ECameraStatus.TAKEPHOTO_CAN, ECameraStatus.TAKEPHOTO_CAN_NOT,
                ECameraStatus.CLOSE_SUCCESS, ECameraStatus.CLOSE_FAIL), statuses);
    }

    @Test
    public void shortFramesAndUnknownPairsAreUnknown() {
        List<ECameraStatus> statuses = new ArrayList<>();
        ICameraDataListener listener = statuses::add;
        CameraOperate operate = new CameraOperate();
        // A 2-byte frame, action 3, and result 2 each still reach the listener, as UNKONW.
        operate.handleData(bytes(0xB7, 1), listener);
        operate.handleData(frame(0xB7, 1, 3), listener);
        operate.handleData(frame(0xB7, 2, 1), listener);
        // a 3-byte open reply has no device flag
        operate.handleData(bytes(0xB7, 1, 1), listener);
        assertEquals(Arrays.asList(ECameraStatus.UNKONW, ECameraStatus.UNKONW, ECameraStatus.UNKONW,
                ECameraStatus.OPEN_SUCCESS), statuses);
    }
}
