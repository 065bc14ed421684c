/*
 * Checks ReadOriginOperation, which reads stored temperature records one day at a time. startRead
 * writes a request frame, and receiveData turns 20-byte records into TemptureData. After a day's
 * last packet, that day's list goes to the listener, and then either the next day is requested or
 * the read completes. Progress is reported per packet as a fraction of the whole read, and
 * TimeoutTask ends a day on which the device stops sending. Records are built for the current
 * date, so the parsed time can be compared with NOW.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ReadOriginOperationTest {
    private static final String MAC = "F1:22:33:44:55:66";
    private static final Calendar NOW = Calendar.getInstance();

    /**
     * Builds a zero-filled array of the given length with the leading bytes set, so unspecified
     * fields read as 0.
     */
    private static byte[] frame(int length, int... head) {
        byte[] data = new byte[length];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        return data;
    }

    /** A record of today 00:00: day, packet total and index (little-endian), then two temperatures in tenths. */
    private static byte[] record(int day, int all, int index, int hour, int temp1, int temp2) {
        // Minutes are fixed at 0, and each temperature is split low byte first, so 367 becomes
        // 0x6F 0x01.
        return frame(20, 0x88, 0x01, day, all & 0xFF, all >> 8, index & 0xFF, index >> 8,
                NOW.get(Calendar.MONTH) + 1, NOW.get(Calendar.DAY_OF_MONTH), hour, 0,
                temp1 & 0xFF, temp1 >> 8, temp2 & 0xFF, temp2 >> 8);
    }

    @SuppressWarnings("unchecked")
    private static List<TemptureData> list(ListenerCalls calls, int call) {
        return (List<TemptureData>) calls.all("onTemptureDataListDataChange").get(call)[0];
    }

    @Test
    public void readsEveryDayWithProgressAndEndsALateDayByTimeout() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        ITemptureDataListener listener = calls.as(ITemptureDataListener.class);
        ReadOriginOperation operate = new ReadOriginOperation();

        // The request frame carries 0 and 1, the setting's first two values, in bytes 2 and 3.
        operate.startRead(client, MAC, null, new ReadOriginSetting(0, 1, false, 2));
        assertArrayEquals(frame(20, 0x88, 0x01, 0, 1, 0), client.getWrittenFrames().get(0));

        operate.receiveData(record(0, 2, 1, 0, 367, 352), listener);
        // Packet 2 of 2 ends day 0, so both records are delivered in one list and day 1 is
        // requested at once. The second temperature 0x0101 is 257 tenths, which is 25.7 degrees.
        operate.receiveData(record(0, 2, 2, 0, 371, 0x0101), listener);

        List<TemptureData> day0 = list(calls, 0);
        assertEquals(2, day0.size());
        assertEquals(36.7f, day0.get(0).getTemperature(), 0.001f);
        assertEquals(35.2f, day0.get(0).getBaseTemperature(), 0.001f);
        assertEquals(37.1f, day0.get(1).getTemperature(), 0.001f);
        assertEquals(25.7f, day0.get(1).getBaseTemperature(), 0.001f);
        assertEquals(2, day0.get(1).getAllPackage());
        assertEquals(2, day0.get(1).getPackageNumber());
        assertEquals(NOW.get(Calendar.YEAR), day0.get(1).getOprateTime().getYear());
        // the next day is requested from position 1
        assertEquals(2, client.getWrites().size());
        assertArrayEquals(frame(20, 0x88, 0x01, 1, 1, 0), client.getWrittenFrames().get(1));

        // day 1 sends one packet of three, then the device goes silent until the timeout
        operate.receiveData(record(1, 3, 1, 0, 365, 350), listener);
        // The timeout for day 1 runs directly, without waiting. Day 1 ends after packet 1 of 3
        // with its single record, and the read completes without another request.
        operate.new TimeoutTask(1).run();

        assertEquals(1, list(calls, 1).size());
        assertEquals(36.5f, list(calls, 1).get(0).getTemperature(), 0.001f);
        assertEquals(2, client.getWrites().size());
        List<Object[]> progress = calls.all("onReadOriginProgress");
        // With two days, each day is worth 0.5. Packets 1 and 2 of day 0 give 0.25 and 0.5, packet
        // 1 of 3 on day 1 adds 0.5/3, and the timeout jumps progress to 1.
        float[] expected = {0.25f, 0.5f, 0.5f + 0.5f / 3, 1f};
        assertEquals(expected.length, progress.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], (Float) progress.get(i)[0], 0.0001f);
        }
        // The third detail call is for day 1, with packet count 3 and packet index 1.
        assertArrayEquals(new Object[]{1, "", 3, 1}, calls.all("onReadOriginProgressDetail").get(2));
        List<String> names = calls.names();
        assertEquals("onReadOriginComplete", names.get(names.size() - 1));
        // Completion is the last callback, and it comes only once.
        assertEquals(1, calls.count("onReadOriginComplete"));
    }

    @Test
    public void shortFramesAndInvalidRecordsAreDroppedAndOneDayModeStopsAfterTheDay() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        ITemptureDataListener listener = calls.as(ITemptureDataListener.class);
        ReadOriginOperation operate = new ReadOriginOperation();

        // This reads day 2 in one-day mode; its request is the only write in this test.
        operate.startRead(client, MAC, null, new ReadOriginSetting(2, 1, true, 3));
        // A 19-byte record is dropped before any callback.
        operate.receiveData(Arrays.copyOf(record(2, 4, 1, 0, 367, 350), 19), listener);
        assertTrue(calls.names().isEmpty());

        // Rejected records still count toward progress: the first progress value, 0.25, is packet
        // 1 of 4, even though that record is below range.
        operate.receiveData(record(2, 4, 1, 0, 119, 350), listener);   // below 12.0
        operate.receiveData(record(2, 4, 2, 0, 481, 350), listener);   // above 48.0
        operate.receiveData(record(2, 4, 3, 24, 367, 350), listener);  // hour 24
        // Index 4 of 4 ends the day. Only this record is delivered, which shows that 48.0 is an
        // inclusive limit, and one-day mode then completes without requesting another day.
        operate.receiveData(record(2, 4, 4, 0, 480, 350), listener);   // 48.0 is kept

        assertEquals(1, list(calls, 0).size());
        assertEquals(48.0f, list(calls, 0).get(0).getTemperature(), 0.001f);
        // single-day progress is the share of the day's packets
        assertEquals(0.25f, (Float) calls.all("onReadOriginProgress").get(0)[0], 0.0001f);
        assertEquals(1, client.getWrites().size());
        assertEquals(1, calls.count("onReadOriginComplete"));
    }
}
