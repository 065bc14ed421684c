/*
 * Drives LightDataManager through notifications the client delivers on the ProfileCommands service
 * and characteristic. startNotify subscribes, and each delivered value is routed to the green, PPG
 * and ECG listeners according to its first byte. stopNotify ends delivery. The int that deliver
 * returns is 1 while the manager is subscribed and 0 after stopNotify. The tests use it to show
 * that repeated starts do not stack.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.profile.ProfileCommands;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LightDataManagerTest {
    private static final String MAC = "F1:22:33:44:55:66";

    private static int deliver(BluetoothClient client, byte[] value) {
        return client.deviceNotify(MAC, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, value);
    }

    @Test
    public void notificationsReachTheGreenPpgAndEcgCallbacks() {
        BluetoothClient client = new BluetoothClient();
        LightDataManager manager = new LightDataManager(client, MAC);
        List<int[]> green = new ArrayList<>();
        List<String> ppg = new ArrayList<>();
        List<byte[]> ecg = new ArrayList<>();
        manager.setLightListener(green::add);
        manager.setPpgListener((index, values) -> ppg.add(index + ":" + values));
        manager.setEcgListener(ecg::add);
        // startNotify and stopNotify report their result code here.
        List<Integer> states = new ArrayList<>();

        manager.startNotify(states::add);
        assertEquals(Collections.singletonList(0), states);

        // A 0x82 frame reaches all three listeners. Green gets big-endian 16-bit pairs, 0x0102 and
        // 0x0304. PPG gets index -1 and the single 3-byte sample 0x010203 = 66051. ECG gets the
        // raw frame.
        byte[] greenFrame = bytes(0x82, 0x01, 0x02, 0x03, 0x04);
        assertEquals(1, deliver(client, greenFrame));
        assertArrayEquals(new int[]{0x0102, 0x0304}, green.get(0));
        assertEquals("-1:[66051]", ppg.get(0));
        assertArrayEquals(greenFrame, ecg.get(0));

        // 3-byte samples with bit 19 as sign: 128, -1, skipped 0x080808, 524287, -524288; the
        // trailing 2 bytes are no sample
        deliver(client, bytes(0x80, 0x00, 0x00, 0x80, 0x0F, 0xFF, 0xFF, 0x08, 0x08, 0x08,
                0x07, 0xFF, 0xFF, 0x08, 0x00, 0x00, 0x12, 0x34));
        // Frames 0x83 and 0x84 give PPG indices 1 and 2, after index 0 for the 0x80 frame. The
        // 0x84 frame has one byte after its sample 00 00 06, which is dropped.
        deliver(client, bytes(0x83, 0x00, 0x00, 0x05));
        deliver(client, bytes(0x84, 0x00, 0x00, 0x06, 0x07));
        assertEquals(Arrays.asList("-1:[66051]", "0:[128, -1, 524287, -524288]", "1:[5]", "2:[6]"), ppg);
        // Only the 0x82 frame reached the green listener, while every frame reached ECG.
        assertEquals(1, green.size());
        assertEquals(4, ecg.size());
    }

    @Test
    public void repeatedStartsDoNotStackAndStopEndsDelivery() {
        BluetoothClient client = new BluetoothClient();
        LightDataManager manager = new LightDataManager(client, MAC);
        List<byte[]> ecg = new ArrayList<>();
        manager.setEcgListener(ecg::add);
        List<Integer> states = new ArrayList<>();

        // The first start has a null callback and reports nothing. The second start does not add a
        // second subscription, as the later deliver count of 1 shows.
        manager.startNotify(null);
        manager.startNotify(states::add);
        assertEquals(1, deliver(client, bytes(0x90, 0x01)));
        assertEquals(1, ecg.size());

        manager.stopNotify(states::add);
        assertEquals(0, deliver(client, bytes(0x90, 0x02)));
        assertEquals(1, ecg.size());
        // One 0 comes from the second startNotify and one from stopNotify.
        assertEquals(Arrays.asList(0, 0), states);
    }
}
