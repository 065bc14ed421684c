/*
 * Drives OtaUpdater through whole firmware upgrades, using a BluetoothClient that records writes
 * and can inject notifications. After init and startUpgrade, the updater enables notifications and
 * queries the version. Once the device answers with a 0x81 notification, it sends a start frame,
 * then numbered 0x03 data frames of up to 18 payload bytes, then a 0x04 end frame carrying a byte
 * sum. A 0x82 notification then completes the upgrade. Listener callbacks are kept as strings in
 * events so their order can be compared, and the updater singleton is cleared before each test.
 */
package com.evmero.protocol.zk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Looper;

import com.evmero.protocol.profile.ProfileCommands;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtaUpdaterTest {

    private static final String MAC = "AA:BB:CC:DD:EE:FF";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final BluetoothClient client = new BluetoothClient();
    private final List<String> events = new ArrayList<>();

    /**
     * Records each callback in order; onErrorMessage keeps the code and the text together.
     */
    private final OtaListener listener = new OtaListener() {
        public void onStart() { events.add("start"); }
        public void onReady() { events.add("ready"); }
        public void onError(int errorCode) { events.add("error " + errorCode); }
        public void onSending() { events.add("sending"); }
        public void onFinish() { events.add("finish"); }
        public void onReboot() { events.add("reboot"); }
        public void onComplete() { events.add("complete"); }
        public void onErrorMessage(int errorCode, String message) { events.add(errorCode + " " + message); }
    };

    @Before
    public void freshUpdater() throws Exception {
        // Clearing the private static instance makes getInstance2 build a new updater, so one
        // test's init and progress cannot leak into the next.
        Field instance = OtaUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void deviceNotifies(int... bytes) {
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        // Delivers the bytes as a notification on the profile's notify characteristic, as the
        // device would.
        client.deviceNotify(MAC, ProfileCommands.SERVICE_UUID, ProfileCommands.NOTIFY_CHAR_UUID, value);
    }

    @Test
    public void sendsWholeFirmwareInOrder() throws Exception {
        byte[] firmware = new byte[1000];
        for (int i = 0; i < firmware.length; i++) {
            // The pattern shifts at every 256-byte boundary, so a dropped, repeated or reordered
            // packet changes the reassembled bytes.
            firmware[i] = (byte) (i * 7 + i / 256);
        }
        upgrade(firmware);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, client.getDescriptorWrites().get(0).value);
        assertEquals(List.of("start", "ready", "sending", "finish"), events);

        // Frames: version query, start, data packets [0x03, seq, payload], end.
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        int seq = 0;
        for (BluetoothClient.Write write : client.getWrites()) {
            assertEquals(ProfileCommands.WRITE_CHAR_UUID, write.character);
            // Each write fits a 20-byte frame: a type byte, a sequence byte and at most 18 bytes
            // of data.
            assertTrue(write.value.length <= 20);
            if (write.value[0] == 0x03) {
                // The sequence byte counts data packets from 0. Here 1000 bytes need 56 packets,
                // so the count stays below 256.
                assertEquals((byte) seq++, write.value[1]);
                sent.write(write.value, 2, write.value.length - 2);
            }
        }
        assertArrayEquals(firmware, sent.toByteArray());

        deviceNotifies(0x82, 0, 0); // the device accepts the image
        assertEquals(List.of("start", "ready", "sending", "finish", "reboot", "complete"), events);
    }

    /** Inits the updater, starts the upgrade of this image and lets the device answer its version. */
    private void upgrade(byte[] firmware) throws Exception {
        File file = tmp.newFile("fw.bin");
        Files.write(file.toPath(), firmware);
        OtaUpdater ota = OtaUpdater.getInstance2();
        ota.init(client, MAC);
        ota.startUpgrade(file.getAbsolutePath(), listener);
        deviceNotifies(0x81, 0x12, 0x34, 0); // the device answers with its version
        // Advancing the main looper by 1.5 s lets the steps posted after the version reply run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void sendsLargeFirmwareWhole() throws Exception {
        // 204800 bytes make 11377 full 18-byte packets plus one packet of 14 bytes, and each byte
        // holds its packet number i / 18, truncated to a byte.
        byte[] firmware = new byte[200 * 1024];
        int sum = 0;
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) (i / 18);
            // Sums the unsigned bytes; the total is at most 204800 × 255, well within int.
            sum += firmware[i] & 0xff;
        }
        upgrade(firmware);
        deviceNotifies(0x82, 0, 0);
        assertEquals(List.of("start", "ready", "sending", "finish", "reboot", "complete"), events);

        // version query, start, 11378 data packets of up to 18 bytes, end with the byte sum
        List<byte[]> frames = client.getWrittenFrames();
        // 1 version query + 1 start + 11378 data packets + 1 end = 11381 frames.
        assertEquals(11381, frames.size());
        byte[] last = new byte[16];
        last[0] = 0x03;
        // 11377 as a byte is 113 (11377 − 44 × 256). That value fills both the sequence byte and
        // the 14 payload bytes of the last packet, which is 16 bytes long.
        last[1] = (byte) 11377;
        Arrays.fill(last, 2, 16, (byte) 11377);
        assertArrayEquals(last, frames.get(11379));
        // The end frame carries only the low 16 bits of the sum, high byte first.
        assertArrayEquals(new byte[]{0x04, (byte) (sum >> 8), (byte) sum}, frames.get(11380));
    }

    @Test
    public void upgradeErrors() throws Exception {
        // Before init, the updater reports 601 through onErrorMessage alone; onError does not
        // fire.
        OtaUpdater.getInstance2().startUpgrade("/nowhere/fw.bin", listener);
        assertEquals(List.of("601 Please init first"), events);

        events.clear();
        OtaUpdater.getInstance2().init(client, MAC);
        // After init, an unreadable path fails with 602 before anything is sent.
        OtaUpdater.getInstance2().startUpgrade(new File(tmp.getRoot(), "missing.bin").getAbsolutePath(), listener);
        assertEquals(List.of("602 read file fail"), events);
    }
}
