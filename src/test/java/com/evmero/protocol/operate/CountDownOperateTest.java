/*
 * Checks that CountDownOperate turns count-down settings and reads into 20-byte 0xB2 frames on the
 * client, and parses 0xB2 replies into CountDownData. The first test sends three settings and a
 * read through one client and checks the frames in write order and the codes each call reports. It
 * then hands one reply frame to handleData and reads back the data the listener gets. The second
 * test calls parseCountDownData directly with short, failed and unknown-type replies to pin down
 * its defaults.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountDownOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    @Test
    public void setAndReadSendCountDownFramesAndTheReplyReachesTheListener() {
        BluetoothClient client = new BluetoothClient();
        // Collects every code the operate reports through the callback, one per call, so four
        // calls must leave four zeros.
        List<Integer> codes = new ArrayList<>();
        CountDownOperate operate = new CountDownOperate();

        // id 0x105 goes out as its low byte, 70000 s = 0x011170 little-endian in bytes 3..5
        operate.setCountDown(client, MAC, codes::add, new CountDownSetting(0x105, 70000, true, false));
        // 300 s is 0x00012C, written little-endian as 0x2C 0x01 0x00; the flags (true, true) give
        // byte 6 the value 1, where (true, false) gave 0.
        operate.setCountDown(client, MAC, codes::add, new CountDownSetting(2, 300, true, true));
        // The flags (false, true) give byte 6 the value 2, so each flag pair has its own byte 6
        // value.
        operate.setCountDown(client, MAC, codes::add, new CountDownSetting(3, 300, false, true));
        // The read request carries only opcode 2 after the header; frame pads the rest with zeros.
        operate.readCountDown(client, MAC, codes::add);

        List<byte[]> frames = client.getWrittenFrames();
        // Each set or read call writes exactly one frame, and the frames keep the order of the
        // calls.
        assertEquals(4, frames.size());
        assertArrayEquals(frame(0xB2, 1, 0x05, 0x70, 0x11, 0x01, 0), frames.get(0));
        assertArrayEquals(frame(0xB2, 1, 0x02, 0x2C, 0x01, 0x00, 1), frames.get(1));
        assertArrayEquals(frame(0xB2, 1, 0x03, 0x2C, 0x01, 0x00, 2), frames.get(2));
        assertArrayEquals(frame(0xB2, 2), frames.get(3));
        assertEquals(Arrays.asList(0, 0, 0, 0), codes);

        List<CountDownData> replies = new ArrayList<>();
        // The reply listener is a method reference that keeps each parsed CountDownData in arrival
        // order.
        ICountDownListener listener = replies::add;
        // running, id 7, watch 300 s, UI on, app 600 s, run by the watch
        operate.handleData(frame(0xB2, 3, 1, 7, 0x2C, 0x01, 0, 1, 0x58, 0x02, 0, 1), listener);
        CountDownData data = replies.get(0);
        assertTrue(data.isOprateSuccess());
        assertEquals(ECountDownStatus.COUNT_ING, data.getStatus());
        assertEquals(7, data.getCountDownID());
        assertEquals(300, data.getCountDownSecondWatch());
        // The app time 600 s is 0x0258, which the reply carries little-endian as 0x58 0x02.
        assertEquals(600, data.getCountDownSecondApp());
        assertTrue(data.isOpenWatchUI());
        assertTrue(data.isCountDownByWatch());
    }

    @Test
    public void shortFailedAndUnknownRepliesParseToTheirDefaults() {
        CountDownOperate operate = new CountDownOperate();

        // This 3-byte array is shorter than a frame, so even its type 4 gives no status, while the
        // 20-byte type 4 frame below parses to COUNT_END; the length is checked before the type is
        // read.
        CountDownData tooShort = operate.parseCountDownData(new byte[]{(byte) 0xB2, 4, 1});
        assertFalse(tooShort.isOprateSuccess());
        assertNull(tooShort.getStatus());

        // A result byte of 0 marks the reply as failed, and the rest is left unparsed: the 0x2C in
        // the time field still leaves the watch seconds at 0.
        CountDownData failed = operate.parseCountDownData(frame(0xB2, 1, 0, 7, 0x2C));
        assertFalse(failed.isOprateSuccess());
        assertNull(failed.getStatus());
        assertEquals(0, failed.getCountDownSecondWatch());

        // an unknown type reads as a read reply; a byte 11 other than 1 is not run by the watch
        CountDownData unknown = operate.parseCountDownData(frame(0xB2, 9, 1, 7, 0, 0, 0, 0, 0, 0, 0, 2));
        assertEquals(ECountDownStatus.COUNT_READ, unknown.getStatus());
        assertFalse(unknown.isCountDownByWatch());
        // With only the result byte set, type 4 maps to COUNT_END and type 1 maps to
        // COUNT_SETTING.
        assertEquals(ECountDownStatus.COUNT_END, operate.parseCountDownData(frame(0xB2, 4, 1)).getStatus());
        assertEquals(ECountDownStatus.COUNT_SETTING, operate.parseCountDownData(frame(0xB2, 1, 1)).getStatus());
    }
}
