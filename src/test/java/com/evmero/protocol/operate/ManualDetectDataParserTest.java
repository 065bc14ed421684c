/*
 * Tests ManualDetectDataParser end to end. readDeviceManualData writes one request frame.
 * handleResponse reassembles numbered reply packets into a nested TLV stream and reports progress,
 * then one list per data group, then completion. The helpers build that stream from the inside
 * out: record wraps values in a 0xB0 block, group wraps records in an 0xA1 block, and packets
 * prefixes the 0xA0 packet total and slices the stream into frames. The parser keeps its state
 * between handleResponse calls, so the second test restarts it with readDeviceManualData before
 * each later scenario.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManualDetectDataParserTest {
    private static final String MAC = "F1:22:33:44:55:66";
    /**
     * Each record's time stamp is TIME plus its version, so the version-1 blood pressure record
     * carries TIME + 1.
     */
    private static final int TIME = 1700000000;

    /**
     * Concatenates the parts in order; with no parts it returns an empty array.
     */
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Each shift moves the next byte down, so the result is least significant byte first. For
     * example, le(300) gives 2C 01 00 00.
     */
    private static byte[] le(int value) {
        return bytes(value, value >> 8, value >> 16, value >> 24);
    }

    /** tag, 4-byte little-endian length, body */
    private static byte[] block(int tag, byte[] body) {
        return join(bytes(tag), le(body.length), body);
    }

    /** A 0xB0 record: time stamp (0xC0), version (0xC1), values (0xC2), then any further TLVs. */
    private static byte[] record(int version, byte[] values, byte[]... more) {
        // The inner fields use a one-byte length, so values must stay under 256 bytes. Only the
        // outer blocks use the 4-byte length from le.
        byte[] body = join(bytes(0xC0, 4), le(TIME + version), bytes(0xC1, 1, version), bytes(0xC2, values.length), values);
        // Extra TLVs such as the 0xC3 person field go after the values, inside the same 0xB0 body.
        return block(0xB0, join(body, join(more)));
    }

    /** A 0xA1 group: version byte, group code, then the records. */
    private static byte[] group(int code, byte[]... records) {
        // The 4-byte length comes after the code byte and counts only the joined records.
        return join(bytes(0xA1, 1, code), le(join(records).length), join(records));
    }

    /** The 0xA0 block with the packet total, then the groups, cut into 20-byte frames (index in bytes 2-5). */
    private static List<byte[]> packets(byte[]... groups) {
        byte[] rest = join(groups);
        // The stream is 6 header bytes (0xA0, 4 and the 4-byte total) plus rest, cut into 14-byte
        // payloads and rounded up. For example, a 20-byte stream gives (20 + 13) / 14 = 2 packets.
        int total = (6 + rest.length + 13) / 14;
        byte[] stream = join(bytes(0xA0, 4), le(total), rest);
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < total; i++) {
            // Each frame holds DE 02, then the packet index in 4 little-endian bytes, then up to
            // 14 payload bytes. copyOf pads the frame to 20 bytes, so the tail of the last frame
            // is zero.
            byte[] frame = Arrays.copyOf(join(bytes(0xDE, 0x02), le(i)), 20);
            System.arraycopy(stream, i * 14, frame, 6, Math.min(14, stream.length - i * 14));
            frames.add(frame);
        }
        return frames;
    }

    /**
     * Returns element index of the list that was the first argument of the first call to name.
     */
    private static Object list(ListenerCalls calls, String name, int index) {
        return ((List<?>) calls.arg(name, 0)).get(index);
    }

    @Before
    public void setContext() {
        // Every test here runs with the Robolectric application as VPOperateManager.mContext.
        // clearContext resets it to null so the static field does not carry over into other test
        // classes.
        VPOperateManager.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearContext() {
        VPOperateManager.mContext = null;
    }

    @Test
    public void requestByTypeThenAMultiPacketReplyFillsAllThirteenLists() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        IDeviceManualDetectDataListener listener = calls.as(IDeviceManualDetectDataListener.class);
        ManualDetectDataParser parser = new ManualDetectDataParser();

        // As asserted, the request puts the time stamp 0x01020304 little-endian in bytes 2-5, the
        // same place reply packets hold their index. The two type lists end up in the bytes after
        // 0x81 0x10.
        parser.readDeviceManualData(client, MAC, null, 0x01020304L,
                Arrays.asList(DeviceManualDataType.BLOOD_PRESSURE, DeviceManualDataType.HRV, DeviceManualDataType.SKIN_CONDUCTANCE),
                Collections.singletonList(DeviceManualDataType.BLOOD_COMPONENT));
        assertArrayEquals(Arrays.copyOf(bytes(0xDE, 0x02, 0x04, 0x03, 0x02, 0x01, 0x81, 0x10, 0, 0, 0, 0x01, 0, 0), 20),
                client.getWrittenFrames().get(0));

        // There are thirteen groups with codes 0 to 12, one record each. The asserts below show
        // that the callbacks come out in group-code order.
        List<byte[]> frames = packets(
                // version 1: mode, heart rate, systolic and diastolic (low byte first), status, credibility; person
                group(0, record(1, bytes(1, 72, 120, 0, 80, 0, 0, 90), bytes(0xC3, 4, 175, 70, 40, 1))),
                group(1, record(0, bytes(70, 72, 75))),
                group(2, record(1, bytes(0x8A, 0x42))),
                group(3, record(0, bytes(40))),
                group(4, record(0, bytes(97, 98))),
                group(5, record(0, bytes(0x63, 0x01, 0x6E, 0x01))),
                group(6, record(0, bytes(5))),
                group(7, record(0, bytes(40, 50, 60))),
                group(8, record(0, bytes(0xAC, 0x0D, 0xC2, 0x01, 0x78, 0, 0x82, 0, 0xFA, 0))),
                group(9, record(0, bytes(75, 98, 30, 0xFF, 2, 0x30, 0x02, 0x63, 0x01, 0x6E, 0x01, 120, 80))),
                group(10, record(0, bytes(0xFE))),
                group(11, record(0, bytes(3))),
                group(12, record(0, bytes(0xFE, 40, 1, 55, 0x2C, 0x01))));
        for (byte[] frame : frames) {
            parser.handleResponse(frame, listener);
        }

        // There is one onReadProgress per frame, and the last value is 100 * (n - 1) / n. With
        // four frames, for example, it is 75.0.
        assertEquals(frames.size(), calls.count("onReadProgress"));
        assertEquals(100f * (frames.size() - 1) / frames.size(),
                (Float) calls.all("onReadProgress").get(frames.size() - 1)[0], 0.001f);
        // Progress calls come first, then one callback per group, then onReadComplete.
        List<String> names = calls.names().subList(frames.size(), calls.names().size());
        assertEquals(Arrays.asList("onBloodPressureDataChange", "onHeartRateDataChange", "onBloodGlucoseDataChange",
                "onPressureManualDataChange", "onBloodOxygenDataChange", "onBodyTemperatureDataChange",
                "onMetoManualDataChange", "onHrvManualDataChange", "onBloodComponentManualDataChange",
                "onMiniCheckupManualDataChange", "onEmotionManualDataChange", "onFatigueManualDataChange",
                "onSkinConductanceManualDataChange", "onReadComplete"), names);

        // The values 1, 72, 120 0, 80 0, 0, 90 give heart rate 72, systolic 120, diastolic 80 and
        // credibility 90. The 0xC3 field gives height 175, age 40 and male true.
        BloodPressureManualData bp = (BloodPressureManualData) list(calls, "onBloodPressureDataChange", 0);
        assertEquals(Arrays.asList(TIME + 1, 120, 80, 72, 90, 175, 40), Arrays.asList(bp.getTimeStamp(), bp.getSystolic(),
                bp.getDiastolic(), bp.getHeartRate(), bp.getResultCredibility(), bp.getHeight(), bp.getAge()));
        assertEquals(true, bp.getMale());
        BloodGlucoseManualData bg = (BloodGlucoseManualData) list(calls, "onBloodGlucoseDataChange", 0);
        assertEquals(6.5f, bg.getBloodGlucoseValue(), 0.001f);
        assertEquals(EBloodGlucoseRiskLevel.MIDDLE, bg.getRisk());
        // 0x0163 = 355 and 0x016E = 366 are read as little-endian tenths: 35.5 and 36.6.
        BodyTemperatureManualData temperature = (BodyTemperatureManualData) list(calls, "onBodyTemperatureDataChange", 0);
        assertEquals(35.5f, temperature.getBaseTemperature(), 0.001f);
        assertEquals(36.6f, temperature.getTemperature(), 0.001f);
        // 0x0DAC = 3500 gives 350.0 in tenths. 0x01C2 = 450 gives 4.5 and 0x00FA = 250 gives 2.5,
        // both in hundredths.
        BloodComponentManualData component = (BloodComponentManualData) list(calls, "onBloodComponentManualDataChange", 0);
        assertEquals(350.0f, component.getUricAcid(), 0.001f);
        assertEquals(4.5f, component.gettCHO(), 0.001f);
        assertEquals(2.5f, component.getlDL(), 0.001f);
        // 0xFF in the emotion byte is read as signed, giving -1. The glucose bytes 0x0230 = 560
        // divided by 100 give 5.6.
        MiniCheckupManualData mini = (MiniCheckupManualData) list(calls, "onMiniCheckupManualDataChange", 0);
        assertEquals(Arrays.asList(75, 98, -1, 1, 120, 80), Arrays.asList(mini.getHeart(), mini.getOxygen(),
                mini.getEmotion(), mini.getBloodGlucoseRisk(), mini.getHighValue(), mini.getLowValue()));
        assertEquals(5.6f, mini.getBloodGlucose(), 0.001f);
        // 0xFE is read as signed, giving -2, and 0x012C gives a cortisol value of 300.
        SkinConductanceManualData skin = (SkinConductanceManualData) list(calls, "onSkinConductanceManualDataChange", 0);
        assertEquals(Arrays.asList(-2, 40, 1, 55, 300), Arrays.asList(skin.getEmotionLevel(), skin.getSkinMoisture(),
                skin.getDepressionRisk(), skin.getSnsActivation(), skin.getCortisolValue()));
        assertArrayEquals(new int[]{70, 72, 75}, ((HeartRateManualData) list(calls, "onHeartRateDataChange", 0)).getRate());
    }

    @Test
    public void emptyReadsLostPacketsBadLengthsAndEmptyRecords() {
        ListenerCalls calls = new ListenerCalls();
        IDeviceManualDetectDataListener listener = calls.as(IDeviceManualDetectDataListener.class);
        ManualDetectDataParser parser = new ManualDetectDataParser();
        BluetoothClient client = new BluetoothClient();

        // no records: the first packet carries a total of 0
        parser.handleResponse(Arrays.copyOf(bytes(0xDE, 0x02, 0, 0, 0, 0, 0xA0, 4), 20), listener);
        assertEquals(Arrays.asList("onReadComplete"), calls.names());

        // a packet index that skips one fails the read, and nothing after it is reported
        ListenerCalls lost = new ListenerCalls();
        // Null type lists are accepted.
        parser.readDeviceManualData(client, MAC, null, TIME, null, null);
        List<byte[]> frames = packets(group(3, record(0, bytes(40))), group(6, record(0, bytes(5))));
        assertEquals(4, frames.size());
        parser.handleResponse(frames.get(0), lost.as(IDeviceManualDetectDataListener.class));
        // Frame 1 is skipped, so index 2 arrives out of order and fails the read. Frame 3, sent
        // afterwards, produces no further call.
        parser.handleResponse(frames.get(2), lost.as(IDeviceManualDetectDataListener.class));
        parser.handleResponse(frames.get(3), lost.as(IDeviceManualDetectDataListener.class));
        assertEquals(Arrays.asList("onReadProgress", "onReadFail"), lost.names());

        // a group longer than the data fails the read
        ListenerCalls bad = new ListenerCalls();
        parser.readDeviceManualData(client, MAC, null, TIME, null, null);
        // This single packet declares a total of 1. The group header in it claims 0x40 = 64 bytes
        // of records, more than the frame has left.
        parser.handleResponse(Arrays.copyOf(bytes(0xDE, 0x02, 0, 0, 0, 0, 0xA0, 4, 1, 0, 0, 0, 0xA1, 1, 3, 0x40, 0, 0, 0), 20),
                bad.as(IDeviceManualDetectDataListener.class));
        assertEquals(Arrays.asList("onReadProgress", "onReadFail"), bad.names());

        // blood pressure without systolic and heart rate without rates are left out
        ListenerCalls empty = new ListenerCalls();
        parser.readDeviceManualData(client, MAC, null, TIME, null, null);
        // Neither record produces a list callback, yet the read still completes.
        for (byte[] frame : packets(group(0, record(0, bytes(0, 80))), group(1, record(0, new byte[0])))) {
            parser.handleResponse(frame, empty.as(IDeviceManualDetectDataListener.class));
        }
        assertEquals(0, empty.count("onBloodPressureDataChange") + empty.count("onHeartRateDataChange"));
        assertEquals(1, empty.count("onReadComplete"));
        // The third request, made with null type lists, leaves bytes 6-9 of its frame zero, where
        // the first request carried 0x81 0x10.
        assertArrayEquals(new byte[4], Arrays.copyOfRange(client.getWrittenFrames().get(2), 6, 10));
    }
}
