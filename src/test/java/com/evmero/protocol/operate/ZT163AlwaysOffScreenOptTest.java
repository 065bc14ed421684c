/*
 * Checks ZT163AlwaysOffScreenOpt, which writes a three-byte command. Replies with the same two
 * leading bytes go to the listener given with the most recent call. A read writes opcode 0x03,
 * setting on writes 0x01 and setting off writes 0x02. Each reply repeats the opcode and adds a
 * status byte.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZT163AlwaysOffScreenOptTest {
    private static final String MAC = "F1:22:33:44:55:66";

    @Test
    public void readAndSetSendTheOpcodeAndRepliesReachTheLastListener() {
        BluetoothClient client = new BluetoothClient();
        // The instance comes from the companion factory rather than from a constructor.
        ZT163AlwaysOffScreenOpt operate = ZT163AlwaysOffScreenOpt.Companion.getFactory().getInstance();
        ListenerCalls first = new ListenerCalls();
        ListenerCalls calls = new ListenerCalls();

        operate.readAlwaysOffScreen(client, MAC, null, first.as(IZT163DeviceAlwaysOffScreenOptListener.class));
        operate.setAlwaysOffScreen(true, client, MAC, null, first.as(IZT163DeviceAlwaysOffScreenOptListener.class));
        // This call replaces the listener, so every reply below reaches calls and none reaches
        // first, including the reply to the earlier read.
        operate.setAlwaysOffScreen(false, client, MAC, null, calls.as(IZT163DeviceAlwaysOffScreenOptListener.class));
        List<byte[]> frames = client.getWrittenFrames();
        assertArrayEquals(bytes(0x8F, 0x07, 0x03), frames.get(0));
        assertArrayEquals(bytes(0x8F, 0x07, 0x01), frames.get(1));
        assertArrayEquals(bytes(0x8F, 0x07, 0x02), frames.get(2));

        // For a read reply, status 0x01 reports true, 0x02 reports false and 0x00 means the
        // function is unsupported.
        operate.handler(bytes(0x8F, 0x07, 0x03, 0x01));
        operate.handler(bytes(0x8F, 0x07, 0x03, 0x02));
        operate.handler(bytes(0x8F, 0x07, 0x03, 0x00));
        // For a setting reply, 0x01 is success and carries the value that the opcode set; 0x00 is
        // failure.
        operate.handler(bytes(0x8F, 0x07, 0x01, 0x01));
        operate.handler(bytes(0x8F, 0x07, 0x02, 0x01));
        operate.handler(bytes(0x8F, 0x07, 0x02, 0x00));
        // An unknown opcode and a null frame both produce no callback.
        operate.handler(bytes(0x8F, 0x07, 0x05, 0x01));
        operate.handler(null);

        assertEquals(0, first.names().size());
        assertEquals(Arrays.asList("onZT163DeviceAlwaysOffScreenReport", "onZT163DeviceAlwaysOffScreenReport",
                "onFunctionNotSupport", "onZT163DeviceAlwaysOffScreenSettingSuccess",
                "onZT163DeviceAlwaysOffScreenSettingSuccess", "onZT163DeviceAlwaysOffScreenSettingFailed"), calls.names());
        List<Object[]> reports = calls.all("onZT163DeviceAlwaysOffScreenReport");
        assertEquals(true, reports.get(0)[0]);
        assertEquals(false, reports.get(1)[0]);
        List<Object[]> sets = calls.all("onZT163DeviceAlwaysOffScreenSettingSuccess");
        assertEquals(true, sets.get(0)[0]);
        assertEquals(false, sets.get(1)[0]);
    }
}
