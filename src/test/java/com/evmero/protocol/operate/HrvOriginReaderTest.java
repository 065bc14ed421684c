/*
 * Drives HrvOriginReader, which asks for HRV origin data one day at a time with a 0xD9 request
 * ending in the day offset. The reader consumes 20-byte packets that carry a packet number and
 * total, and reports each packet as HRVOriginData. When a day's last packet arrives it reports the
 * day's mean HRV as a score and asks for the next day. Progress goes to onReadOriginProgress as a
 * fraction over all days, and the read finishes with onReadOriginComplete. TimeoutTask ends a day
 * that stalls, without a score, and the second test runs it by hand instead of waiting.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HrvOriginReaderTest {
    private static final String MAC = "F1:22:33:44:55:66";

    /** Packet number and total (little-endian), day offset, hour, minute, time index, ten values, byte 19. */
    private static byte[] packet(int number, int total, int dayOffset, int hour, int minute, int hrv) {
        // number >> 8 gives the high byte of the little-endian count, and byte 8 holds the fixed
        // time index 3.
        byte[] data = bytes(0xD9, number & 0xFF, number >> 8, total & 0xFF, total >> 8, dayOffset, hour, minute, 3);
        data = Arrays.copyOf(data, 20);
        // Bytes 9 to 18 hold the ten HRV values, all set to hrv, so a packet's mean is hrv itself.
        Arrays.fill(data, 9, 19, (byte) hrv);
        // Byte 19 comes back as getPres.
        data[19] = 7;
        return data;
    }

    private static List<Float> progress(ListenerCalls calls) {
        List<Float> values = new ArrayList<>();
        for (Object[] args : calls.all("onReadOriginProgress")) {
            values.add((Float) args[0]);
        }
        return values;
    }

    @Test
    public void readsEachDayWithItsScoreAndProgress() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        IHRVOriginDataListener listener = calls.as(IHRVOriginDataListener.class);
        HrvOriginReader reader = new HrvOriginReader();

        reader.startRead(client, MAC, null, new ReadOriginSetting(0, 1, false, 2));
        // The request ends in day offset 0; the request for the next day, checked below, ends in
        // 1.
        assertArrayEquals(bytes(0xD9, 1, 0, 0), client.getWrittenFrames().get(0));

        reader.handle(packet(1, 2, 0, 8, 10, 50), listener);
        reader.handle(packet(2, 2, 0, 8, 20, 70), listener);

        List<HRVOriginData> day0 = new ArrayList<>();
        for (Object[] args : calls.all("onHRVOriginListener")) {
            day0.add((HRVOriginData) args[0]);
        }
        assertEquals(2, day0.size());
        HRVOriginData first = day0.get(0);
        assertEquals(2, first.getAllCurrentPackNumber());
        assertEquals(1, first.getCurrentPackNumber());
        assertEquals(8, first.getmTime().getHour());
        assertEquals(10, first.getmTime().getMinute());
        assertEquals(3, first.getTimeIndex());
        assertEquals(7, first.getPres());
        // the score is the mean HRV of both packets of the day, the last one included
        Object[] score = calls.all("onDayHrvScore").get(0);
        assertEquals(0, score[0]);
        assertEquals(first.getDate(), score[1]);
        // With values 50 and 70, the score is (50 + 70) / 2 = 60.
        assertEquals(60, score[2]);
        assertArrayEquals(bytes(0xD9, 1, 0, 1), client.getWrittenFrames().get(1));

        // day 1 has no packets: total and number are 0
        reader.handle(packet(0, 0, 1, 0, 0, 0), listener);

        assertEquals(2, calls.count("onDayHrvScore"));
        assertEquals(1, calls.all("onDayHrvScore").get(1)[0]);
        // The empty day ends the read without another request: one request went out for each of
        // the two days.
        assertEquals(2, client.getWrites().size());
        // Each of day 0's two packets adds 1/2 of that day's half, giving 0.25 and then 0.5, and
        // the empty last day takes progress to 1.
        assertEquals(Arrays.asList(0.25f, 0.5f, 1f), progress(calls));
        List<String> names = calls.names();
        assertEquals("onReadOriginComplete", names.get(names.size() - 1));
    }

    @Test
    public void shortFramesAreDroppedAndATimeoutEndsTheDayWithoutScore() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        IHRVOriginDataListener listener = calls.as(IHRVOriginDataListener.class);
        HrvOriginReader reader = new HrvOriginReader();

        reader.startRead(client, MAC, null, new ReadOriginSetting(0, 1, false, 2));
        // A 19-byte frame is dropped before any listener call.
        reader.handle(Arrays.copyOf(packet(1, 3, 0, 8, 10, 50), 19), listener);
        assertTrue(calls.names().isEmpty());

        // Packet 1 of 3 in the first of two days gives progress 1/3 * 1/2 = 1/6.
        reader.handle(packet(1, 3, 0, 8, 10, 50), listener);
        // The timeout for day 0 ends it after one packet of three, gives no score and requests day
        // 1.
        reader.new TimeoutTask(0).run();
        assertArrayEquals(bytes(0xD9, 1, 0, 1), client.getWrittenFrames().get(1));
        reader.new TimeoutTask(1).run();

        assertEquals(0, calls.count("onDayHrvScore"));
        assertEquals(2, client.getWrites().size());
        assertEquals(1, calls.count("onReadOriginComplete"));
        assertEquals(Arrays.asList(1f / 6, 1f), progress(calls));

        // a timeout already running when the day's last packet ends the day does not end it again
        HrvOriginReader late = new HrvOriginReader();
        late.startRead(client, MAC, null, new ReadOriginSetting(0, 1, false, 2));
        HrvOriginReader.TimeoutTask timeout = late.new TimeoutTask(0);
        late.handle(packet(1, 1, 0, 8, 10, 50), listener);
        timeout.run();
        // The second reader adds two writes, its start request and the day 1 request sent by its
        // last packet, so the stale timeout wrote nothing.
        assertEquals(4, client.getWrites().size());
    }
}
