/*
 * Checks that AllSetOperate writes a 0xB3 setting frame and turns 0xB3 replies into AllSetData
 * plus a device function status post. Before each test a status listener is set on the
 * VPOperateManager singleton, and it is cleared after. That listener records each post as a
 * "function=status" string in posts, so posts holds only what this test's handle calls caused. The
 * data listener appends every parsed reply to replies, which lets one assertion check both what
 * was parsed and how many replies there were.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener.DeviceFunction;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllSetOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    /**
     * Filled by the status listener that is registered on the singleton, not by the operate object
     * itself.
     */
    private final List<String> posts = new ArrayList<>();
    private final List<AllSetData> replies = new ArrayList<>();
    private final IAllSetDataListener listener = replies::add;

    /**
     * Builds a zero-filled array of the given length and writes head into its first bytes, each
     * cut to a byte, so frame(20, 0xB3, 0x01) gives B3 01 followed by 18 zeros. If head is longer
     * than length, the loop throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] frame(int length, int... head) {
        byte[] data = new byte[length];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        return data;
    }

    @Before
    public void registerStatusListener() {
        IDeviceFunctionStatusChangeListener statusListener = (function, status) -> posts.add(function + "=" + status);
        VPOperateManager.getInstance().setDeviceFunctionStatusChangeListener(statusListener);
    }

    @After
    public void unregister() {
        // The manager is a singleton shared by every test, so its listener is reset here;
        // otherwise a later test would still post into this instance's list.
        VPOperateManager.getInstance().setDeviceFunctionStatusChangeListener(null);
    }

    @Test
    public void nightSpo2SettingIsSentAndTheReplyReachesBothListeners() {
        BluetoothClient client = new BluetoothClient();
        List<Integer> codes = new ArrayList<>();
        AllSetOperate operate = new AllSetOperate();

        // set (0), 22:00 to 07:30, open
        operate.sendSetting(client, MAC, codes::add,
                new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 0, 22, 0, 7, 30, 1));

        // One sendSetting makes exactly one write, and the callback receives code 0 once.
        assertEquals(1, client.getWrites().size());
        // The written layout is B3, 0x00 for set, the type byte 0x00, then start 22:00, end 07:30,
        // and open 1, with the rest zero up to 20 bytes.
        assertArrayEquals(frame(20, 0xB3, 0x00, 0x00, 22, 0, 7, 30, 1), client.getWrittenFrames().get(0));
        assertEquals(Arrays.asList(0), codes);

        // byte 1 success, byte 2 type, byte 3 set, bytes 4-7 the period, byte 8 open
        operate.handle(frame(20, 0xB3, 0x01, 0x00, 0x00, 22, 0, 7, 30, 1), listener);

        assertEquals(Arrays.asList(new AllSetData(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 7, 30, 0,
                EAllSetStatus.SETTING_SUCCESS, 1)), replies);
        // Open 1 in a successful set reply is posted as BloodOxygenAutoDetect with SUPPORT_OPEN.
        assertEquals(Arrays.asList(DeviceFunction.BloodOxygenAutoDetect + "=" + EFunctionStatus.SUPPORT_OPEN), posts);
    }

    @Test
    public void statusesShortFramesAndOtherListeners() {
        AllSetOperate operate = new AllSetOperate();

        // Byte 1 is the result and byte 3 the operation: (0, read) gives READ_FAIL, (1, read)
        // READ_SUCCESS, (0, set) SETTING_FAIL, and operation 5 gives UNKONW. Failed replies still
        // produce a post.
        operate.handle(frame(20, 0xB3, 0x00, 0x00, 0x01, 21, 0, 6, 0, 0), listener);
        operate.handle(frame(20, 0xB3, 0x01, 0x00, 0x01, 21, 0, 6, 0, 1), listener);
        operate.handle(frame(20, 0xB3, 0x00, 0x00, 0x00, 21, 0, 6, 0, 2), listener);
        operate.handle(frame(20, 0xB3, 0x01, 0x00, 0x05, 21, 0, 6, 0, 1), listener);
        assertEquals(Arrays.asList(EAllSetStatus.READ_FAIL, EAllSetStatus.READ_SUCCESS, EAllSetStatus.SETTING_FAIL,
                EAllSetStatus.UNKONW), Arrays.asList(replies.get(0).getStatus(), replies.get(1).getStatus(),
                replies.get(2).getStatus(), replies.get(3).getStatus()));
        // open 0 is closed, 1 open, anything else only supported
        assertEquals(Arrays.asList("BloodOxygenAutoDetect=SUPPORT_CLOSE", "BloodOxygenAutoDetect=SUPPORT_OPEN",
                "BloodOxygenAutoDetect=SUPPORT", "BloodOxygenAutoDetect=SUPPORT_OPEN"), posts);

        // frames under 20 bytes, and frames handed in with another listener, are dropped unparsed
        operate.handle(frame(19, 0xB3, 0x01, 0x00, 0x00, 22, 0, 7, 30, 1), listener);
        // The frame is complete and well formed, so handing it a camera listener is the only
        // reason it is ignored.
        ICameraDataListener other = status -> { };
        operate.handle(frame(20, 0xB3, 0x01, 0x00, 0x00, 22, 0, 7, 30, 1), other);
        // Both counts stay at four, which shows that neither dropped frame added a reply or a
        // post.
        assertEquals(4, replies.size());
        assertEquals(4, posts.size());
    }
}
