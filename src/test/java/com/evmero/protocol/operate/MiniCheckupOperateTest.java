/*
 * Tests MiniCheckupOperate, taken from Companion.getInstance, with a fresh ListenerCalls installed
 * as its listener before each test. Start and stop write three-byte 0x93 0x09 commands. handler
 * turns progress, the final result, a detail report split over numbered packets, and failure codes
 * into IMiniCheckupOptListener callbacks. Malformed or unknown frames produce no call.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmero.protocol.listener.IMiniCheckupOptListener;
import com.evmero.protocol.model.datas.MiniCheckupBPPhotoelectric;
import com.evmero.protocol.model.datas.MiniCheckupBasePersonalInfo;
import com.evmero.protocol.model.datas.MiniCheckupBloodComponent;
import com.evmero.protocol.model.datas.MiniCheckupBodyComponent;
import com.evmero.protocol.model.datas.MiniCheckupDetailData;
import com.evmero.protocol.model.datas.MiniCheckupResultData;
import com.evmero.protocol.model.datas.MiniCheckupSkinElectricity;
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniCheckupOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    private final MiniCheckupOperate operate = MiniCheckupOperate.Companion.getInstance();
    private final ListenerCalls calls = new ListenerCalls();

    /** Detail packets: 93 09 02 05, packet number, total, then 14 bytes of the joined records. */
    private void sendDetail(byte[] records) {
        // Packet numbers start at 1 and each packet carries 14 record bytes. For example, 30
        // record bytes give (30 + 13) / 14 = 3 packets, and the space after the last chunk stays
        // zero.
        int total = (records.length + 13) / 14;
        for (int i = 0; i < total; i++) {
            byte[] packet = frame(0x93, 0x09, 0x02, 0x05, i + 1, total);
            System.arraycopy(records, i * 14, packet, 6, Math.min(14, records.length - i * 14));
            operate.handler(packet);
        }
    }

    @Before
    public void setUp() {
        operate.setListener(calls.as(IMiniCheckupOptListener.class));
    }

    @Test
    public void startStopProgressResultAndDetailReachTheListener() {
        BluetoothClient client = new BluetoothClient();
        // The write results do not matter here, so the callbacks ignore them.
        operate.startMiniCheckup(client, MAC, code -> { });
        operate.stopMiniCheckup(client, MAC, code -> { });
        // These commands are exactly three bytes, not padded.
        assertArrayEquals(bytes(0x93, 0x09, 0x01), client.getWrittenFrames().get(0));
        assertArrayEquals(bytes(0x93, 0x09, 0x02), client.getWrittenFrames().get(1));

        // Byte 3 0x01 with byte 4 at 40 is a progress report.
        operate.handler(frame(0x93, 0x09, 0x01, 0x00, 40));
        // bytes 7..18: heart, oxygen, stress, emotion, fatigue, glucose x100 (LE), temperature x10 (LE), 3 more
        operate.handler(frame(0x93, 0x09, 0x02, 0x01, 100, 0, 0, 72, 98, 30, 2, 40, 0x30, 0x02, 0x6D, 0x01, 120, 80, 55));
        // A stop report with a zero byte 4 gives onMiniCheckupStopSuccess.
        operate.handler(frame(0x93, 0x09, 0x02, 0x00, 0x00));
        assertEquals(Arrays.asList("onMiniCheckupTestProgress", "onMiniCheckupTestProgress", "onMiniCheckupSuccess",
                "onMiniCheckupStopSuccess"), calls.names());
        assertEquals(40, calls.all("onMiniCheckupTestProgress").get(0)[0]);
        assertEquals(100, calls.all("onMiniCheckupTestProgress").get(1)[0]);
        assertEquals(new MiniCheckupResultData((byte) 72, (byte) 98, (byte) 30, (byte) 2, (byte) 40, 5.6f, 36.5f,
                (byte) 120, (byte) 80, (byte) 55), calls.arg("onMiniCheckupSuccess", 0));

        // This is an 0xAD record with length 28, holding fourteen little-endian values 223 to 236.
        // The expected body component reads them as tenths, 22.3 to 23.6.
        byte[] body = new byte[30];
        body[0] = (byte) 0xAD;
        body[1] = 28;
        for (int i = 0; i < 14; i++) {
            body[2 + 2 * i] = (byte) (223 + i);
        }
        // The 0xA6 values 365 and 366 become 36.5 and 36.6, and the 0xA8 byte 0xFE becomes -2. The
        // 0xAC values 352, 450, 125, 150 and 275 give 35.2 in tenths, then 4.5, 1.25, 1.5 and 2.75
        // in hundredths.
        byte[] records = concat(bytes(0xA0, 4, 1, 30, 175, 65, 0xA1, 1, 72, 0xA2, 1, 98),
                bytes(0xA3, 4, 120, 0, 80, 0, 0xA6, 4, 0x6D, 0x01, 0x6E, 0x01, 0xA8, 1, 0xFE),
                bytes(0xAB, 6, 1, 2, 3, 4, 0x2C, 0x01),
                bytes(0xAC, 10, 0x60, 0x01, 0xC2, 0x01, 0x7D, 0x00, 0x96, 0x00, 0x13, 0x01), body);
        sendDetail(records);
        MiniCheckupDetailData expected = new MiniCheckupDetailData();
        expected.setBasePersonalInfo(new MiniCheckupBasePersonalInfo((byte) 1, (byte) 30, 175, 65));
        expected.setHeartRate(72);
        expected.setBloodOxygen(98);
        expected.setBpPhotoelectric(new MiniCheckupBPPhotoelectric(120, 80));
        expected.setOriginalTemperature(36.5f);
        expected.setBodyTemperature(36.6f);
        expected.setEmotion(-2);
        expected.setSkinElectricity(new MiniCheckupSkinElectricity((byte) 1, (byte) 2, (byte) 3, (byte) 4, 300));
        expected.setBloodComponent(new MiniCheckupBloodComponent(35.2f, 4.5f, 1.25f, 1.5f, 2.75f));
        // The body component repeats the personal fields from the 0xA0 record, followed by the
        // fourteen 0xAD values.
        expected.setBodyComponent(new MiniCheckupBodyComponent((byte) 1, (byte) 30, 175, 65, 22.3f, 22.4f, 22.5f,
                22.6f, 22.7f, 22.8f, 22.9f, 23f, 23.1f, 23.2f, 23.3f, 23.4f, 23.5f, 23.6f));
        // The result is compared with equals against the fully built MiniCheckupDetailData.
        assertEquals(expected, calls.arg("onMiniCheckupDetailTestSuccess", 0));
    }

    @Test
    public void failureCodesShortFramesAndTruncatedRecords() {
        // Codes map as asserted. On start, 0x03 is DEVICE_BUSY and 0x04 is LOW_POWER. On stop,
        // 0x02 is TEST_COMPLETE_NO_RESULT, 0x03 is DEVICE_BUSY, 0x04 is LOW_POWER, 0x06 is
        // WEARING_ABNORMALITY and 0x07 is ECG_LEAD_DETACHMENT.
        operate.handler(frame(0x93, 0x09, 0x01, 0x03));
        operate.handler(frame(0x93, 0x09, 0x01, 0x04));
        operate.handler(frame(0x93, 0x09, 0x02, 0x02));
        operate.handler(frame(0x93, 0x09, 0x02, 0x03));
        operate.handler(frame(0x93, 0x09, 0x02, 0x04));
        operate.handler(frame(0x93, 0x09, 0x02, 0x06));
        operate.handler(frame(0x93, 0x09, 0x02, 0x07));
        // ignored: unknown codes, a result not at 100 % or too short, a stop with data, short frames
        operate.handler(frame(0x93, 0x09, 0x01, 0x09));
        operate.handler(frame(0x93, 0x09, 0x02, 0x09));
        // Command byte 0x03 belongs to neither start nor stop.
        operate.handler(frame(0x93, 0x09, 0x03, 0x00));
        operate.handler(frame(0x93, 0x09, 0x02, 0x01, 99));
        // Cut to 18 bytes, the result frame lacks its last field.
        operate.handler(Arrays.copyOf(frame(0x93, 0x09, 0x02, 0x01, 100), 18));
        operate.handler(frame(0x93, 0x09, 0x02, 0x00, 0x01));
        operate.handler(bytes(0x93, 0x09, 0x01, 0x00));
        operate.handler(bytes(0x93, 0x09, 0x02, 0x05, 0x01));
        operate.handler(bytes(0x93, 0x09, 0x01));
        operate.handler(null);
        List<Object[]> failed = calls.all("onMiniCheckupTestFailed");
        // The seven failures are the only calls, so none of the ignored frames reached the
        // listener.
        assertEquals(7, calls.names().size());
        assertEquals(Arrays.asList(EMiniCheckupTestErrorCode.DEVICE_BUSY, EMiniCheckupTestErrorCode.LOW_POWER,
                EMiniCheckupTestErrorCode.TEST_COMPLETE_NO_RESULT, EMiniCheckupTestErrorCode.DEVICE_BUSY,
                EMiniCheckupTestErrorCode.LOW_POWER, EMiniCheckupTestErrorCode.WEARING_ABNORMALITY,
                EMiniCheckupTestErrorCode.ECG_LEAD_DETACHMENT), Arrays.asList(failed.get(0)[0], failed.get(1)[0],
                failed.get(2)[0], failed.get(3)[0], failed.get(4)[0], failed.get(5)[0], failed.get(6)[0]));

        // a record shorter than its minimum ends the parse; what came before is kept
        sendDetail(bytes(0xA1, 1, 72, 0xA3, 2, 120, 0, 0xA2, 1, 98));
        // The 0xA3 record has only 2 bytes where 4 are needed, so parsing stops there. The heart
        // rate before it is kept, blood pressure stays null, and the later 0xA2 oxygen record is
        // never read, leaving 0.
        MiniCheckupDetailData detail = (MiniCheckupDetailData) calls.arg("onMiniCheckupDetailTestSuccess", 0);
        assertEquals(72, detail.getHeartRate());
        assertNull(detail.getBpPhotoelectric());
        assertEquals(0, detail.getBloodOxygen());
    }

    /**
     * Sums the part lengths first, then copies each part in order at a running offset.
     */
    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }
}
