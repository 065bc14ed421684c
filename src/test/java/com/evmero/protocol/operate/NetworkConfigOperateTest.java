/*
 * Checks the 4G server configuration exchange of NetworkConfigOperate. writeConfig encodes a
 * NetworkSever4gConfigInfo into one tag-length-value block, and the client records that block
 * split across numbered frames. requestConfig sends a single read frame, and handler reassembles
 * the reply packets into an info object for the listener. A reply to a write is a four-byte frame
 * whose last byte selects success or failure. The second test feeds malformed input to show which
 * frames are ignored outright and how far a damaged block is still parsed.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmero.protocol.listener.data.INetServer4gConfigListener;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfigOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    /**
     * Joins the parts in order into one array; it builds both the expected block and the reply
     * packets.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    // A0 total(LE) | A1 "127.0.0.1\0" | A2 8080 | A3 "u\0" | A5 0x80000001 | A6 on | A7 off | A8 5 | A9 0x01020304
    private static final byte[] TLV = concat(
            bytes(0xA0, 44, 0x00),
            bytes(0xA1, 10), "127.0.0.1".getBytes(), bytes(0x00),
            bytes(0xA2, 2, 0x90, 0x1F),
            bytes(0xA3, 2, 'u', 0x00),
            bytes(0xA5, 4, 0x01, 0x00, 0x00, 0x80),
            bytes(0xA6, 1, 1, 0xA7, 1, 0, 0xA8, 1, 5),
            bytes(0xA9, 4, 0x04, 0x03, 0x02, 0x01));

    @Test
    public void writeSplitsTheTlvIntoFramesAndAReadReplyParsesBack() {
        // The client keeps every written frame in order, so the write and the read request can
        // both be checked afterwards from one list.
        BluetoothClient client = new BluetoothClient();
        NetworkConfigOperate operate = new NetworkConfigOperate();
        NetworkSever4gConfigInfo info = new NetworkSever4gConfigInfo();
        info.setIpAddress("127.0.0.1");
        info.setPort(8080);
        info.setUserName("u");
        info.setPassword("");
        info.setSyncTime(0x80000001L);
        info.setSwitch4g(true);
        info.setSwitchUpload(false);
        info.setReportInterval(5);
        info.setRecoveryTime(0x01020304L);

        // Port 8080 is 0x1F90 and goes out low byte first as 0x90 0x1F. The sync time 0x80000001
        // likewise becomes 01 00 00 80, which shows that values above Integer.MAX_VALUE survive as
        // long.
        operate.writeConfig(client, MAC, null, info);
        operate.requestConfig(client, MAC, null);
        // The block is 3+12+4+4+6+9+6 = 44 bytes, matching the A0 total. At 14 bytes per frame
        // that splits as 14+14+14+2, so four write frames plus the read request make five.
        List<byte[]> frames = client.getWrittenFrames();
        // 20-byte frames: 6 header bytes and 14 of TLV
        assertEquals(5, frames.size());
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            byte[] frame = frames.get(i);
            // Each write frame starts with the same three bytes, then its 1-based index, then the
            // frame count 4, then a zero byte.
            assertArrayEquals(bytes(0xBB, 0x04, 0x01, i + 1, 4, 0x00), Arrays.copyOf(frame, 6));
            // Dropping the 6-byte header from each frame makes the payloads join back into exactly
            // TLV; the last frame carries only 2 bytes of it.
            tlv.write(frame, 6, frame.length - 6);
        }
        assertEquals(20, frames.get(0).length);
        assertArrayEquals(TLV, tlv.toByteArray());
        // The read request is a bare four-byte frame with no index and no payload.
        assertArrayEquals(bytes(0xBB, 0x04, 0x02, 0x00), frames.get(4));

        // ListenerCalls records each listener call by name with its arguments, so both the order
        // and the values can be checked.
        ListenerCalls calls = new ListenerCalls();
        operate.setConfigListener(calls.as(INetServer4gConfigListener.class));
        // the reply in two packets, parsed once the second arrives
        operate.handler(concat(bytes(0xBB, 0x04, 0x02, 0x01, 0x02, 0x00), Arrays.copyOf(TLV, 14)));
        operate.handler(concat(bytes(0xBB, 0x04, 0x02, 0x02, 0x02, 0x00), Arrays.copyOfRange(TLV, 14, TLV.length)));
        // Four-byte replies with third byte 0x01 answer the write: a final 0x01 reports success
        // and 0x00 reports failure, whether or not a read is in progress.
        operate.handler(bytes(0xBB, 0x04, 0x01, 0x01));
        operate.handler(bytes(0xBB, 0x04, 0x01, 0x00));
        assertEquals(Arrays.asList("onReadSuccess", "onSettingSuccess", "onSettingFailed"), calls.names());
        NetworkSever4gConfigInfo read = (NetworkSever4gConfigInfo) calls.arg("onReadSuccess", 0);
        // Every value comes back as written, including the unsigned 32-bit times as longs and the
        // booleans taken from one-byte flags.
        assertEquals(Arrays.asList("127.0.0.1", 8080, "u", null, 0x80000001L, true, false, 5, 0x01020304L),
                Arrays.asList(read.getIpAddress(), read.getPort(), read.getUserName(), read.getPassword(),
                        read.getSyncTime(), read.getSwitch4g(), read.getSwitchUpload(), read.getReportInterval(),
                        read.getRecoveryTime()));
    }

    @Test
    public void shortOrForeignFramesAreDroppedAndABadFieldEndsTheParse() {
        NetworkConfigOperate operate = new NetworkConfigOperate();
        ListenerCalls calls = new ListenerCalls();
        operate.setConfigListener(calls.as(INetServer4gConfigListener.class));
        // Each of these is dropped before parsing: one is shorter than four bytes, two have a
        // wrong first or second header byte, and one has a third byte that is neither 0x01 nor
        // 0x02.
        operate.handler(bytes(0xBB, 0x04, 0x01));
        operate.handler(bytes(0xBC, 0x04, 0x01, 0x01));
        operate.handler(bytes(0xBB, 0x05, 0x01, 0x01));
        operate.handler(bytes(0xBB, 0x04, 0x03, 0x01));
        assertEquals(0, calls.names().size());

        // Header for a single-packet reply (index 1 of 1), so each call below is parsed
        // immediately.
        byte[] header = bytes(0xBB, 0x04, 0x02, 0x01, 0x01, 0x00);
        // a port of the wrong length, an unknown tag and a value running past the end stop the parse
        operate.handler(concat(header, bytes(0xA0, 13, 0, 0xA8, 1, 9, 0xA2, 1, 0x50, 0xA6, 1, 1)));
        operate.handler(concat(header, bytes(0xA8, 1, 9, 0xB0, 1, 0, 0xA6, 1, 1)));
        operate.handler(concat(header, bytes(0xA6, 1, 1, 0xA1, 5, '1', '2')));
        // A bad field still delivers whatever was parsed before it, so each damaged block yields
        // one onReadSuccess.
        List<Object[]> reads = calls.all("onReadSuccess");
        assertEquals(3, reads.size());
        NetworkSever4gConfigInfo first = (NetworkSever4gConfigInfo) reads.get(0)[0];
        // The A8 field before the bad port is kept, while A2 and the A6 after it stay null, so
        // parsing stops at the bad field rather than skipping it.
        assertEquals(Integer.valueOf(9), first.getReportInterval());
        assertNull(first.getPort());
        assertNull(first.getSwitch4g());
        NetworkSever4gConfigInfo second = (NetworkSever4gConfigInfo) reads.get(1)[0];
        assertEquals(Integer.valueOf(9), second.getReportInterval());
        assertNull(second.getSwitch4g());
        // A6 comes before the overlong A1, so the switch is set while the address is not.
        NetworkSever4gConfigInfo third = (NetworkSever4gConfigInfo) reads.get(2)[0];
        assertEquals(Boolean.TRUE, third.getSwitch4g());
        assertNull(third.getIpAddress());
    }
}
