/*
 * Checks ContactOperate, a singleton obtained through its Kotlin Companion, so its contact list
 * and listeners outlive a single test and are reset in setUp. Contacts travel as records: A0, a
 * two-byte little-endian length that includes the 3 header bytes, then tag-length fields. Writes
 * split a record into 16-byte slots under 72 xx, and the device's read replies use 15-byte slots
 * under 72 02 01. The tests cover add, CRC-checked read, delete, move, SOS marking, SOS call
 * times, and failure replies. They also cover a round trip in which the app's own written packets
 * are fed back as a read.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.enums.EContactOpt;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    private final BluetoothClient client = new BluetoothClient();
    private final ListenerCalls calls = new ListenerCalls();
    private final ListenerCalls sos = new ListenerCalls();
    /**
     * Because the instance is shared, contacts stored by one test would leak into the next if
     * setUp did not clear them.
     */
    private final ContactOperate operate = ContactOperate.Companion.getInstance();

    /**
     * Names are UTF-8, so "张三" takes 6 of the 20 bytes. Longer text is cut to the length and
     * shorter text is zero-padded.
     */
    private static byte[] padded(String text, int length) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), length);
    }

    /** Tag, length, value fields of a contact: A1 id (4 bytes LE), A2 name (20), A3 phone (22), A4 SOS flag. */
    private static byte[] fields(int id, String name, String phone, Integer sosFlag) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xA1);
        out.write(4);
        // Only the low two bytes of the id are filled, little-endian, and the top two stay zero.
        out.write(new byte[]{(byte) id, (byte) (id >> 8), 0, 0}, 0, 4);
        out.write(0xA2);
        out.write(20);
        out.write(padded(name, 20), 0, 20);
        out.write(0xA3);
        out.write(22);
        out.write(padded(phone, 22), 0, 22);
        // The fields take 6 + 22 + 24 = 52 bytes, the A4 flag adds 3, and the record header adds
        // 3, giving 58 with the flag or 55 without it.
        if (sosFlag != null) {
            out.write(new byte[]{(byte) 0xA4, 1, (byte) (int) sosFlag}, 0, 3);
        }
        return out.toByteArray();
    }

    /**
     * The length is taken as an argument, separate from fields, so each test states the value it
     * expects in the header.
     */
    private static byte[] record(int length, byte[] fields) {
        byte[] record = new byte[fields.length + 3];
        record[0] = (byte) 0xA0;
        record[1] = (byte) length;
        record[2] = (byte) (length >> 8);
        System.arraycopy(fields, 0, record, 3, fields.length);
        return record;
    }

    /** The packets of a stream: header (command, status or index, ...) then the payload slots, zero padded. */
    private static List<byte[]> packets(byte[] stream, int slots, int... header) {
        List<byte[]> packets = new ArrayList<>();
        // Rounds up: a 58-byte record in 16-byte slots needs 4 packets (16, 16, 16, 10).
        int total = (stream.length + slots - 1) / slots;
        for (int i = 0; i < total; i++) {
            // Each packet header is the given header plus its 1-based index and the total.
            int[] head = Arrays.copyOf(header, header.length + 2);
            head[header.length] = i + 1;
            head[header.length + 1] = total;
            byte[] packet = frame(head);
            // The payload is placed so that it ends at byte 20, starting right after the header
            // when header plus index and total leave exactly slots bytes. The last packet is
            // zero-padded.
            System.arraycopy(stream, i * slots, packet, 20 - slots, Math.min(slots, stream.length - i * slots));
            packets.add(packet);
        }
        return packets;
    }

    @Before
    public void setUp() {
        operate.clearContacts();
        operate.setContactOptListener(calls.as(IContactOptListener.class));
        operate.setSosCallTimeListener(sos.as(ISOSCallTimesListener.class));
    }

    @Test
    public void addReadDeleteMoveAndSosRequestsAndTheirReplies() {
        // Adding this contact writes a 58-byte record that carries an A4 flag of 1.
        operate.addContact(new Contact(3, "Ann", "13800138000", true, true), client, MAC, null);
        // the length of a written record counts its 3 header bytes
        byte[] written = record(58, fields(3, "Ann", "13800138000", 1));
        assertEquals(packets(written, 16, 0x72, 0x01).size(), client.getWrittenFrames().size());
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(packets(written, 16, 0x72, 0x01).get(i), client.getWrittenFrames().get(i));
        }
        // Success reply: byte 2 is 1 and byte 3 is id 3, giving onContactOptSuccess with SETTING
        // and 3.
        operate.handler(frame(0x72, 0x01, 0x01, 0x03, 0x00));

        client.clearWrites();
        // The CRC 0x1234 is written low byte first, as 34 12.
        operate.sendCrcCheck(0x1234, client, MAC, null);
        assertArrayEquals(frame(0x72, 0x02, 0x34, 0x12), client.getWrittenFrames().get(0));
        // the device's records: A0, record length with its 3 header bytes (LE), fields; 15 payload bytes per packet
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] ann = fields(1, "Ann", "123", null);
        byte[] zhang = fields(2, "张三", "456", 1);
        // The length counts the header, so the Ann record without a flag is 55 bytes.
        stream.write(record(ann.length + 3, ann), 0, ann.length + 3);
        stream.write(record(zhang.length + 3, zhang), 0, zhang.length + 3);
        for (byte[] packet : packets(stream.toByteArray(), 15, 0x72, 0x02, 0x01)) {
            operate.handler(packet);
        }
        Contact first = new Contact(1, "Ann", "123", false, false);
        Contact second = new Contact(2, "张三", "456", false, true);
        // A record without A4 reads back with both last flags false. One with A4 set to 1 reads
        // back with the last flag true and the one before it false.
        assertEquals(Arrays.asList(first, second), calls.arg("onContactReadSuccess", 0));

        operate.deleteContact(first, client, MAC, null);
        operate.handler(frame(0x72, 0x04, 0x01, 0x01, 0x00));
        // After a successful delete reply, the stored list loses the deleted contact.
        assertEquals(Collections.singletonList(second), operate.getContacts());
        assertEquals(9, operate.getRemainingContactSlots());
        operate.moveContact(first, second, client, MAC, null);
        operate.handler(frame(0x72, 0x03, 0x01, 0x02, 0x00));
        operate.setSOSContact(true, new Contact(2, "张三", "456", true, true), client, MAC, null);
        operate.handler(frame(0x72, 0x06, 0x01, 0x02, 0x00));
        List<byte[]> frames = client.getWrittenFrames();
        // Delete sends id 1, and move sends the ids of first and second, 1 then 2.
        assertArrayEquals(frame(0x72, 0x04, 0x01), frames.get(1));
        assertArrayEquals(frame(0x72, 0x03, 0x01, 0x02), frames.get(2));
        List<byte[]> sosPackets = packets(record(58, zhang), 16, 0x72, 0x06);
        // The seven writes are the CRC, delete, move, and four SOS packets under 72 06 built from
        // the 58-byte record.
        assertEquals(7, frames.size());
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(sosPackets.get(i), frames.get(3 + i));
        }
        assertEquals(Arrays.asList("onContactOptSuccess", "onContactReadSuccess", "onContactOptSuccess",
                "onContactOptSuccess", "onContactOptSuccess"), calls.names());
        List<Object[]> done = calls.all("onContactOptSuccess");
        assertArrayEquals(new Object[]{EContactOpt.SETTING, 3}, done.get(0));
        assertArrayEquals(new Object[]{EContactOpt.DELETE, 1}, done.get(1));
        assertArrayEquals(new Object[]{EContactOpt.MOVE, 2}, done.get(2));
        assertArrayEquals(new Object[]{EContactOpt.SETTING_SOS, 2}, done.get(3));

        client.clearWrites();
        operate.setSOSCallTimes(3, client, MAC, null);
        operate.readSOSCallTimes(client, MAC, null);
        assertArrayEquals(frame(0x72, 0x05, 0x01, 0x03), client.getWrittenFrames().get(0));
        assertArrayEquals(frame(0x72, 0x05, 0x02), client.getWrittenFrames().get(1));
        // The set reply gives success at byte 3 and then the count. The read reply gives success
        // followed by three values, each passed to the callback as a byte.
        operate.handler(frame(0x72, 0x05, 0x01, 0x01, 0x03));
        operate.handler(frame(0x72, 0x05, 0x02, 0x01, 0x03, 0x01, 0x05));
        assertEquals((byte) 3, sos.arg("onSOSCallTimesSettingSuccess", 0));
        assertArrayEquals(new Object[]{(byte) 3, (byte) 1, (byte) 5}, sos.all("onSOSCallTimesReadSuccess").get(0));
    }

    @Test
    public void contactsTheAppWritesReadBackWhole() {
        operate.addContact(new Contact(1, "Anna", "111", false, false), client, MAC, null);
        operate.addContact(new Contact(2, "Carl", "222", false, false), client, MAC, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (byte[] frame : client.getWrittenFrames()) {
            // Bytes 4 to 19 of each written frame are its 16-byte slot. Each add wrote 4 packets
            // with trailing zero padding, so the parser must still find the second record after
            // the first one's padding.
            stream.write(frame, 4, 16);
        }
        for (byte[] packet : packets(stream.toByteArray(), 15, 0x72, 0x02, 0x01)) {
            operate.handler(packet);
        }
        assertEquals(Arrays.asList(new Contact(1, "Anna", "111", false, false), new Contact(2, "Carl", "222", false, false)),
                calls.arg("onContactReadSuccess", 0));

        // one SOS contact (58 bytes)
        byte[] sosFields = fields(3, "Ann", "333", 1);
        for (byte[] packet : packets(record(58, sosFields), 15, 0x72, 0x02, 0x01)) {
            operate.handler(packet);
        }
        // The second read replaces the stored list, leaving only this contact.
        assertEquals(Collections.singletonList(new Contact(3, "Ann", "333", false, true)), operate.getContacts());
    }

    @Test
    public void failedRepliesSameCrcAndContactsWithoutSos() {
        // A result byte of 0 on set (01), move (03), delete (04) and SOS (06) gives
        // onContactOptFailed with the matching EContactOpt. On read (02) it gives
        // onContactReadFailed. 72 02 01 00 05 gives onContactReadASSameCRC, and 72 02 01 00 00
        // gives a read success with an empty list.
        operate.handler(frame(0x72, 0x01, 0x00));
        operate.handler(frame(0x72, 0x02, 0x00));
        operate.handler(frame(0x72, 0x02, 0x01, 0x00, 0x05));
        operate.handler(frame(0x72, 0x02, 0x01, 0x00, 0x00));
        operate.handler(frame(0x72, 0x03, 0x00));
        operate.handler(frame(0x72, 0x04, 0x00));
        operate.handler(frame(0x72, 0x06, 0x00));
        operate.handler(frame(0x72, 0x05, 0x01, 0x00));
        operate.handler(frame(0x72, 0x05, 0x02, 0x00));
        // Sub-command 07 and a null frame call no listener.
        operate.handler(frame(0x72, 0x07, 0x01));
        operate.handler(null);
        assertEquals(Arrays.asList("onContactOptFailed", "onContactReadFailed", "onContactReadASSameCRC",
                "onContactReadSuccess", "onContactOptFailed", "onContactOptFailed", "onContactOptFailed"), calls.names());
        List<Object[]> failed = calls.all("onContactOptFailed");
        assertEquals(Arrays.asList(EContactOpt.SETTING, EContactOpt.MOVE, EContactOpt.DELETE, EContactOpt.SETTING_SOS),
                Arrays.asList(failed.get(0)[0], failed.get(1)[0], failed.get(2)[0], failed.get(3)[0]));
        assertEquals(Collections.emptyList(), calls.arg("onContactReadSuccess", 0));
        assertEquals(Arrays.asList("onSOSCallTimesSettingFailed", "onSOSCallTimesReadFailed"), sos.names());

        // a contact the device cannot mark for SOS sends nothing
        operate.setSOSContact(true, new Contact(2, "Bob", "456", false, true), client, MAC, null);
        assertEquals(0, client.getWrittenFrames().size());

        // the flag asked for is the one written, whatever the contact held
        operate.setSOSContact(false, new Contact(2, "Bob", "456", true, true), client, MAC, null);
        // The record is still 58 bytes, with an A4 value of 0.
        List<byte[]> expected = packets(record(58, fields(2, "Bob", "456", 0)), 16, 0x72, 0x06);
        assertEquals(expected.size(), client.getWrittenFrames().size());
        for (int i = 0; i < expected.size(); i++) {
            assertArrayEquals(expected.get(i), client.getWrittenFrames().get(i));
        }
    }
}
