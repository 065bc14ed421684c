/*
 * Drives the shared AIFunctionOpt instance both ways. Incoming packets go into handler and must
 * reach the config, QA or dial listener, and replies are read back from the frames the test
 * BluetoothClient records. Every packet is E8, a 1-based packet number, the packet count and a
 * type, followed by up to 16 bytes of a stream that starts with a little-endian content length.
 * ListenerCalls records listener calls by method name for later lookup.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.OnAIConfigOptListener;
import com.evmero.protocol.listener.data.OnAIDialOptListener;
import com.evmero.protocol.listener.data.OnAIQAOptListener;
import com.evmero.protocol.model.datas.AIDeviceConfigBean;
import com.evmero.protocol.operate.AIFunctionOpt.AIAppErrorCode;
import com.evmero.protocol.operate.AIFunctionOpt.AIDeviceErrorCode;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIFunctionOptTest {
    private static final String MAC = "F1:22:33:44:55:66";

    private final BluetoothClient client = new BluetoothClient();
    /**
     * One instance serves every test, so any state it keeps carries over between tests.
     */
    private final AIFunctionOpt operate = AIFunctionOpt.Companion.getInstance();

    /** E8, packet, total, type, then 16 bytes of the stream (length LE, content) per packet. */
    private void sendPackets(int type, byte[] stream) {
        // The packet count rounds up: a 42-byte stream needs (42 + 15) / 16 = 3 packets.
        int total = (stream.length + 15) / 16;
        for (int i = 0; i < total; i++) {
            byte[] packet = frame(0xE8, i + 1, total, type);
            System.arraycopy(stream, i * 16, packet, 4, Math.min(16, stream.length - i * 16));
            operate.handler(packet);
        }
    }

    @Before
    public void setUp() {
        // Clears the stored device config, which reads fill and reports update, so each test
        // starts without one.
        operate.setDeviceConfig(null);
    }

    @Test
    public void configReadReportAndSettingResultReachTheConfigListener() {
        ListenerCalls calls = new ListenerCalls();
        operate.setConfigListener(calls.as(OnAIConfigOptListener.class));
        operate.readAllConfig(client, MAC, null);
        // The read request is one packet of type F2 whose content is length 1 (01 00) followed by
        // the byte FF.
        assertArrayEquals(frame(0xE8, 0x01, 0x01, 0xF2, 0x01, 0x00, 0xFF), client.getWrittenFrames().get(0));

        // id, value length (LE), value: 01 QA length, 02 preview size, 03 dial size, 04 style,
        // 05 preview W x H, 06 angle radius (float LE), 07 photo dial flag
        int radius = Float.floatToIntBits(12.5f);
        // Lengths and values are little-endian: 00 02 reads 512, 00 50 00 00 reads 0x5000, and F0
        // 00 18 01 reads 240 by 280.
        byte[] tlv = bytes(0x01, 2, 0, 0x00, 0x02, 0x02, 4, 0, 0x00, 0x50, 0x00, 0x00, 0x03, 3, 0, 0x00, 0x00, 0x02,
                0x04, 1, 0, 3, 0x05, 4, 0, 0xF0, 0x00, 0x18, 0x01,
                0x06, 4, 0, radius, radius >> 8, radius >> 16, radius >> 24, 0x07, 1, 0, 1);
        byte[] stream = new byte[tlv.length + 2];
        // The 40 TLV bytes fit in the length's low byte, and the 42-byte stream goes out as three
        // packets.
        stream[0] = (byte) tlv.length;
        System.arraycopy(tlv, 0, stream, 2, tlv.length);
        sendPackets(0xF2, stream);
        AIDeviceConfigBean read = (AIDeviceConfigBean) calls.arg("onAIDeviceConfigRead", 0);
        assertEquals(new AIDeviceConfigBean(512, 0x5000, 0x020000, (byte) 3, 240, 280, 12.5f, (byte) 1), read);

        // a report keeps the values it does not carry; an unknown id ends it
        sendPackets(0xF0, bytes(7, 0, 0x04, 1, 0, 5, 0x09, 1, 0, 1));
        // A setting result of 0 reports true, and 1 reports false.
        sendPackets(0xF1, bytes(1, 0, 0));
        sendPackets(0xF1, bytes(1, 0, 1));
        AIDeviceConfigBean reported = (AIDeviceConfigBean) calls.arg("onAIDeviceConfigReport", 0);
        assertEquals(new AIDeviceConfigBean(512, 0x5000, 0x020000, (byte) 5, 240, 280, 12.5f, (byte) 1), reported);
        assertEquals(Arrays.asList(true, false), Arrays.asList(calls.all("onAIDeviceConfigSettingResult").get(0)[0],
                calls.all("onAIDeviceConfigSettingResult").get(1)[0]));
    }

    @Test
    public void qaAndDialReportsReachTheirListeners() {
        ListenerCalls qa = new ListenerCalls();
        ListenerCalls dial = new ListenerCalls();
        operate.setQaListener(qa.as(OnAIQAOptListener.class));
        operate.setDialListener(dial.as(OnAIDialOptListener.class));
        // Each type is sent with a one-byte zero payload. By the order of the recorded names, A0,
        // A1 and A3 reach the QA listener, and B0 to B4, B8 and B9 reach the dial listener, while
        // C5 appears in neither list.
        for (int type : new int[]{0xA0, 0xA1, 0xA3, 0xB0, 0xB1, 0xB2, 0xB3, 0xB4, 0xB8, 0xB9, 0xC5}) {
            operate.handler(frame(0xE8, 1, 1, type, 1, 0, 0));
        }
        operate.handler(frame(0xE8, 1, 1, 0xA2, 1, 0, 0x80));
        // The two A4 frames yield a single onAIQATerminateREQ, so only one of the values 00 and 01
        // produces a callback.
        operate.handler(frame(0xE8, 1, 1, 0xA4, 1, 0, 0x00));
        operate.handler(frame(0xE8, 1, 1, 0xA4, 1, 0, 0x01));
        // lengths and positions are big-endian
        operate.handler(frame(0xE8, 1, 1, 0xB5, 4, 0, 0x00, 0x01, 0x23, 0x45));
        operate.handler(frame(0xE8, 1, 1, 0xB6, 4, 0, 0x00, 0x00, 0x10, 0x00));
        operate.handler(frame(0xE8, 1, 1, 0xB7, 1, 0, 0x81));
        operate.handler(frame(0xE8, 1, 1, 0xBA, 1, 0, 0x01));
        assertEquals(Arrays.asList("onAIQAStartRecording", "onAIQAStopRecording", "onAIQARegenerate", "onAIQAResult",
                "onAIQATerminateREQ"), qa.names());
        assertEquals(AIDeviceErrorCode.PACKET_LOSS_OR_PREVIEW_CHECK_FAILED_0x80, qa.arg("onAIQAResult", 0));
        assertEquals(Arrays.asList("onAIDialStartRecording", "onAIDialStopRecording", "onAIDialStartGenerate",
                "onAIDialProgressSetting", "onAIDialResultSettingACK", "onAIDialSetDial", "onAIDialRegenerate",
                "onAIDialPreviewLengthGetACK", "onAIDialContinueGetPreviewDataREQ", "onAIDialPreviewDataReceiveComplete",
                "onAIDialTerminateREQ"), dial.names());
        assertEquals(0x012345, dial.arg("onAIDialPreviewLengthGetACK", 0));
        assertEquals(0x1000, dial.arg("onAIDialContinueGetPreviewDataREQ", 0));
        assertEquals(AIDeviceErrorCode.DATA_RECEIVER_TIMEOUT_0x81, dial.arg("onAIDialPreviewDataReceiveComplete", 0));
    }

    @Test
    public void textRepliesGoInPacketsAndFailuresAsOneErrorFrame() {
        // UTF-8 gives 19 bytes: five three-byte characters plus four ASCII bytes. With two length
        // bytes and the error code, the content is 22 bytes, so it takes two packets.
        String answer = "晴，最高 25 度";
        operate.replyQaResult(client, MAC, null, AIAppErrorCode.SUCCESS, answer);
        byte[] text = answer.getBytes(StandardCharsets.UTF_8);
        List<byte[]> frames = client.getWrittenFrames();
        assertEquals(2, frames.size());
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(bytes(0xE8, i + 1, 2, 0xA2), Arrays.copyOf(frames.get(i), 4));
            // Each frame is 20 bytes long; the 16 bytes after the header are joined back into the
            // stream.
            joined.write(frames.get(i), 4, 16);
        }
        byte[] content = joined.toByteArray();
        // length (LE) counts the error code and the text
        assertArrayEquals(bytes(text.length + 1, 0, 0), Arrays.copyOf(content, 3));
        assertEquals(answer, new String(content, 3, text.length, StandardCharsets.UTF_8));

        client.clearWrites();
        // An empty answer goes out as a single frame carrying code 06 instead of SUCCESS.
        operate.replyQaResult(client, MAC, null, AIAppErrorCode.SUCCESS, "");
        operate.replyQaRecordResult(client, MAC, null, AIAppErrorCode.NETWORK_ERROR_0x03, null);
        // After code 0, the first number is written big-endian (00 01 23 45) and the second low
        // byte first (CD AB).
        operate.replyDialGenerateResult(client, MAC, null, AIAppErrorCode.SUCCESS, 0x012345, 0xABCD);
        operate.replyDialGenerateResult(client, MAC, null, AIAppErrorCode.AI_DRAWING_FAILED_0x07, 0, 0);
        // An empty dial record text goes out as code 0F on type B0.
        operate.replyDialRecordResult(client, MAC, null, AIAppErrorCode.SUCCESS, "");
        operate.replyFunctionUnavailable(client, MAC, null);
        operate.replyTerminateConfirm(client, MAC, null);
        frames = client.getWrittenFrames();
        // Seven calls give six frames: one of the last two calls writes nothing, and the other
        // sends A4 with code 0.
        assertEquals(6, frames.size());
        assertArrayEquals(bytes(0xE8, 1, 1, 0xA2, 1, 0, 0x06), frames.get(0));
        assertArrayEquals(frame(0xE8, 1, 1, 0xA1, 1, 0, 0x03), frames.get(1));
        assertArrayEquals(bytes(0xE8, 1, 1, 0xB4, 7, 0, 0, 0x00, 0x01, 0x23, 0x45, 0xCD, 0xAB), frames.get(2));
        assertArrayEquals(bytes(0xE8, 1, 1, 0xB4, 1, 0, 0x07), frames.get(3));
        assertArrayEquals(bytes(0xE8, 1, 1, 0xB0, 1, 0, 0x0F), frames.get(4));
        assertArrayEquals(bytes(0xE8, 1, 1, 0xA4, 1, 0, 0), frames.get(5));
    }
}
