/*
 * Tests a controller that exchanges data with a scale through BLE advertising. startBroadCast puts
 * a frame built from the unit and user onto the advertising radio held in
 * PPBluetoothKit.bluetoothClient, and stopSeach takes it off. onSearchResponse parses a hex scan
 * record and passes weight, impedance, the lock flag and the device model to the registered
 * listener, dropping records shorter than the model's advLength or with a wrong XOR sign byte. The
 * listener stores every call in received and counts down delivered, so a test awaits the latch to
 * see a result and calls drain before claiming none came.
 */
package com.norveto.ppscale.device.PeripheralJambul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lefu.bluetooth.library.BluetoothClient;
import com.lefu.ppbase.PPDeviceModel;
import com.lefu.ppbase.vo.PPUnitType;
import com.lefu.ppbase.vo.PPUserGender;
import com.lefu.ppbase.vo.PPUserModel;
import com.norveto.ppscale.PPBluetoothKit;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PPBlutoothPeripheralJambulControllerTest {
    private static final String MAC = "CF:E7:05:0A:00:68";

    private PPBlutoothPeripheralJambulController controller;
    private PPDeviceModel device;
    private final List<Object[]> received = new ArrayList<>();
    private final CountDownLatch delivered = new CountDownLatch(1);

    @Before
    public void setUp() {
        controller = new PPBlutoothPeripheralJambulController();
        device = new PPDeviceModel();
        device.deviceMac = MAC;
        device.deviceName = "Jambul";
        // Record: 3 header bytes, the MAC in bytes 3-8, the signed block in bytes 9-19.
        device.macAddressStart = 8;
        device.advLength = 20;
        controller.setDeviceModel(device);
        controller.registDataChangeListener((weightKg, impedance, locked, model) -> {
            // received is locked because the listener may be called from another thread than the
            // test.
            synchronized (received) {
                received.add(new Object[] {weightKg, impedance, locked, model});
            }
            delivered.countDown();
        });
    }

    @Test
    public void startBroadCastAdvertisesUserAndStopSeachEndsIt() {
        PPUserModel user = new PPUserModel();
        user.userHeight = 170;
        user.age = 30;
        user.sex = PPUserGender.PPUserGenderMale;
        user.weightKg = 60.5;
        user.isAthleteMode = true;

        controller.startBroadCast(PPUnitType.PPUnitLB, user, device);

        BluetoothClient radio = PPBluetoothKit.bluetoothClient;
        assertTrue(radio.isAdvertising());
        byte[] sent = radio.getAdvertisedData();
        // Byte 7 must be the XOR of bytes 0 to 6. Here 05^0A^00^68^37^01^01 = 0x50, the value
        // expected below.
        byte xor = 0;
        for (int i = 0; i < 7; i++) {
            xor ^= sent[i];
        }
        assertEquals("XOR of MAC tail, 0x37 and units", xor, sent[7]);
        // Height 170 fits one unsigned byte (0xAA). The weight 60.5 kg is sent in hundredths, 6050
        // = 0x17A2, low byte first.
        assertArrayEquals(new byte[] {
                0x05, 0x0A, 0x00, 0x68, 0x37, 0x01, 0x01, 0x50, // MAC tail, 0x37, lb twice, XOR
                0x02, 0x01, 30, (byte) 170, // athlete, male, age, height
                (byte) 0xA2, 0x17 // 60.50 kg = 6050, little-endian
        }, sent);

        controller.stopSeach();
        assertFalse(radio.isAdvertising());
    }

    @Test
    public void scanRecordReachesListenerWithWeight() throws Exception {
        // 72.35 kg = 7235 = 0x1C43, impedance 500 ohm, locked.
        controller.onSearchResponse(record("431CF401000001000000"));

        // The block's first bytes, 43 1C read low byte first, give 7235, and 7235 / 100 = 72.35
        // kg. The next two, F4 01, give 500 for the impedance.
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        Object[] data = received.get(0);
        assertEquals(72.35, (Double) data[0], 1e-9);
        // Impedance arrives as a Long, so the boxed comparison needs 500L.
        assertEquals(500L, data[1]);
        assertEquals(true, data[2]);
        assertSame(device, data[3]);
    }

    @Test
    public void shortOrBadlySignedRecordsReachNoListener() throws Exception {
        String good = record("E803000000000100AA00");
        // Shorter than the advLength the device model asks for.
        device.advLength = 21;
        controller.onSearchResponse(good);
        drain();
        device.advLength = 20;
        // A bad sign byte.
        controller.onSearchResponse(good.substring(0, good.length() - 2) + "FF");
        drain();
        // After both drains nothing reached the listener, so both records were rejected, not
        // merely delayed.
        assertTrue(received.isEmpty());

        // The same record, whole and of the right length, does get through.
        controller.onSearchResponse(good);
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        // The good block starts E8 03, which is 1000 read low byte first, giving 10.0 kg.
        assertEquals(10.0, (Double) received.get(0)[0], 1e-9);
    }

    private void drain() throws Exception {
        // Waits until an empty task submitted to the controller's executor has run, with a
        // five-second limit.
        controller.getExecutorService().submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    /** A scan record holding the 10 block bytes given (hex) and their XOR sign. */
    private static String record(String block10) {
        byte xor = 0;
        for (int i = 0; i < block10.length(); i += 2) {
            xor ^= (byte) Integer.parseInt(block10.substring(i, i + 2), 16);
        }
        return "020106" + MAC.replace(":", "") + block10 + String.format("%02X", xor & 0xFF);
    }
}
