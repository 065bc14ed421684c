/*
 * Checks BodyComponentOperator under Robolectric. A full read first writes an id request (93 05
 * 01). The id reply names the records, and each record is then fetched with 93 06 01 plus its id,
 * low byte first. The next fetch is written only after every packet of the current record has
 * arrived through handler. The listener is called once, with all parsed records, after the last
 * record. Records with a wrong code or an all-zero date are dropped, but the next id is still
 * read. Id replies and new-record notices go to their own listeners.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.INewBodyComponentReportListener;
import com.evmero.protocol.model.datas.BodyComponent;
import com.evmero.protocol.model.datas.TimeData;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BodyComponentOperatorTest {
    private static final String MAC = "F1:22:33:44:55:66";

    /**
     * JUnit creates a new instance for each test method, so the client's write log and the
     * operator's state start empty in each test.
     */
    private final BluetoothClient client = new BluetoothClient();
    private final BodyComponentOperator operate = new BodyComponentOperator();

    /**
     * One record: A0, count, 14 two-byte values (low byte first, value i = base + i), then the
     * A1 time block (year-2000, month, day, hour, minute, second, duration), split into 0x06
     * packets of 15 payload bytes.
     */
    private static List<byte[]> record(int type, int base, int year, int month, int day) {
        // 45 bytes are three 15-byte packets. Bytes 0 and 1 hold A0 and the count, bytes 2 to 29
        // the fourteen values, bytes 30 to 38 the time block, and the rest stays zero. With base
        // 300, value 0 is 0x012C, stored as 2C 01.
        byte[] payload = new byte[45];
        payload[0] = (byte) 0xA0;
        payload[1] = 14;
        for (int i = 0; i < 14; i++) {
            payload[2 + 2 * i] = (byte) (base + i);
            payload[3 + 2 * i] = (byte) ((base + i) >> 8);
        }
        // The year is stored minus 2000 (24 reads back as 2024), and the last byte, 42, comes back
        // as the duration.
        byte[] time = {(byte) 0xA1, 7, (byte) year, (byte) month, (byte) day, 9, 30, 15, 42};
        System.arraycopy(time, 0, payload, 30, time.length);
        List<byte[]> packets = new ArrayList<>();
        for (int p = 0; p < 3; p++) {
            // Packet header: 93 06, the record type, packet number p + 1, and total 3, with the
            // payload from byte 5.
            byte[] packet = frame(0x93, 0x06, type, p + 1, 3);
            System.arraycopy(payload, p * 15, packet, 5, 15);
            packets.add(packet);
        }
        return packets;
    }

    @Test
    public void readAllReadsTheIdsThenEachRecordInTurn() {
        ListenerCalls calls = new ListenerCalls();
        operate.readAllBodyComponentData(client, MAC, null, calls.as(IBodyComponentReadDataListener.class));
        assertArrayEquals(frame(0x93, 0x05, 0x01), client.getWrittenFrames().get(0));

        // two ids, 10 and 0x0102, low byte first
        operate.handler(frame(0x93, 0x05, 0x01, 0x00, 2, 10, 0, 0x02, 0x01));
        // The first id reply immediately triggers a fetch of id 10 (0A 00).
        assertArrayEquals(frame(0x93, 0x06, 0x01, 10, 0), client.getWrittenFrames().get(1));
        for (byte[] packet : record(2, 300, 24, 5, 17)) {
            operate.handler(packet);
        }
        // The fetch of id 0x0102 is written only after all three packets of record 10, and the
        // listener stays silent until the last record is done.
        assertArrayEquals(frame(0x93, 0x06, 0x01, 0x02, 0x01), client.getWrittenFrames().get(2));
        assertEquals(0, calls.names().size());
        for (byte[] packet : record(3, 500, 25, 1, 2)) {
            operate.handler(packet);
        }

        // No write follows the last record, so the log holds the id request plus two fetches.
        assertEquals(3, client.getWrittenFrames().size());
        @SuppressWarnings("unchecked")
        List<BodyComponent> result = (List<BodyComponent>) calls.arg("readBodyComponentDataFinish", 0);
        assertEquals(2, result.size());
        BodyComponent first = result.get(0);
        // The values come back in order as 300 to 313. The id type is the packet's type byte (2)
        // and the time is 2024-05-17 09:30:15.
        assertEquals(new BodyComponent(300, 301, 302, 303, 304, 305, 306, 307, 308, 309, 310, 311, 312, 313), first);
        assertEquals(10, first.getId());
        assertEquals(2, first.getIdType());
        assertEquals(42, first.getDuration());
        TimeData time = first.getTimeBean();
        assertEquals(Arrays.asList(2024, 5, 17, 9, 30, 15), Arrays.asList(time.getYear(), time.getMonth(),
                time.getDay(), time.getHour(), time.getMinute(), time.getSecond()));
        assertEquals(0x0102, result.get(1).getId());
        assertEquals(500, result.get(1).getMoisture());
        assertEquals(2025, result.get(1).getTimeBean().getYear());
    }

    @Test
    public void badRecordsAreSkippedAndIdRepliesAndNoticesReachTheirListeners() {
        ListenerCalls data = new ListenerCalls();
        operate.readBodyComponentData(client, MAC, null, new ArrayList<>(Arrays.asList(1, 2, 3)),
                data.as(IBodyComponentReadDataListener.class));
        // an all-zero date drops the record, a wrong record code too; the next id is read anyway
        for (byte[] packet : record(1, 100, 0, 0, 0)) {
            operate.handler(packet);
        }
        List<byte[]> wrongCode = record(1, 100, 24, 1, 1);
        // Byte 5 of packet 0 is payload byte 0, so the record code becomes A2 instead of A0.
        wrongCode.get(0)[5] = (byte) 0xA2;
        for (byte[] packet : wrongCode) {
            operate.handler(packet);
        }
        // a record without its time block is kept without a time
        List<byte[]> noTime = record(1, 100, 24, 1, 1);
        // Byte 5 of packet 2 is payload byte 30, the A1 tag, so clearing it removes the time
        // block.
        noTime.get(2)[5] = 0;
        for (byte[] packet : noTime) {
            operate.handler(packet);
        }
        // All three ids are fetched despite the two bad records, giving three writes, and only id
        // 3 is kept.
        assertEquals(3, client.getWrittenFrames().size());
        List<?> result = (List<?>) data.arg("readBodyComponentDataFinish", 0);
        assertEquals(1, result.size());
        assertEquals(3, ((BodyComponent) result.get(0)).getId());
        assertNull(((BodyComponent) result.get(0)).getTimeBean());

        ListenerCalls ids = new ListenerCalls();
        ListenerCalls notice = new ListenerCalls();
        operate.setNewBodyComponentReportListener(notice.as(INewBodyComponentReportListener.class));
        operate.readBodyComponentIds(client, MAC, null, ids.as(IBodyComponentReadIdListener.class));
        // 93 05 A1 is a notice that triggers onNewBodyComponentReport, not an id reply.
        operate.handler(frame(0x93, 0x05, 0xA1));
        // more than 7 ids do not fit one 20-byte packet: an empty list; a longer packet holds them
        operate.handler(frame(0x93, 0x05, 0x01, 0x00, 8, 1, 0));
        // 21 bytes is enough for the 5-byte header plus eight two-byte ids.
        byte[] eight = new byte[21];
        System.arraycopy(frame(0x93, 0x05, 0x01, 0x00, 8), 0, eight, 0, 5);
        for (int i = 0; i < 8; i++) {
            eight[5 + 2 * i] = (byte) (i + 1);
        }
        operate.handler(eight);
        // A 4-byte and a 2-byte frame produce no call, so only two readIdFinish calls are
        // recorded.
        operate.handler(new byte[]{(byte) 0x93, 0x05, 0x01, 0x00});
        operate.handler(new byte[]{(byte) 0x93, 0x05});
        assertEquals(Arrays.asList("onNewBodyComponentReport"), notice.names());
        assertEquals(Arrays.asList("readIdFinish", "readIdFinish"), ids.names());
        assertEquals(new ArrayList<Integer>(), ids.arg("readIdFinish", 0));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), ids.all("readIdFinish").get(1)[0]);

        // no ids: finished at once, nothing sent
        ListenerCalls empty = new ListenerCalls();
        // The four earlier writes are the three fetches plus readBodyComponentIds, and an empty id
        // list adds none.
        operate.readBodyComponentData(client, MAC, null, new ArrayList<>(), empty.as(IBodyComponentReadDataListener.class));
        assertEquals(new ArrayList<BodyComponent>(), empty.arg("readBodyComponentDataFinish", 0));
        assertEquals(4, client.getWrittenFrames().size());
    }
}
