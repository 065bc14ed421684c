/*
 * Checks BloodComponentOperator's 0x8A protocol under Robolectric. Sub-command 1 covers
 * calibration-mode detection, and sub-command 2 covers reading and writing the blood component
 * settings. Each test sends its commands through a recording BluetoothClient and compares the
 * written frames. It then feeds reply frames to handleData with a ListenerCalls proxy, which
 * records the listener methods called and their arguments. Frames that are too short, null, or
 * carry unknown codes must produce a failure callback or nothing at all.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IBloodComponentDetectListener;
import com.evmero.protocol.listener.data.IBloodComponentOptListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.enums.EBloodComponentDetectState;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodComponentOperatorTest {
    private static final String MAC = "F1:22:33:44:55:66";
    // uric acid x10, the others x100, each low byte first
    private static final int[] VALUES = {0x60, 0x01, 0xC2, 0x01, 0x7D, 0x00, 0x96, 0x00, 0x13, 0x01};
    /**
     * Traced from VALUES: 0x0160 is 352, divided by 10 gives 35.2. 0x01C2 is 450, divided by 100
     * gives 4.5. 0x007D is 125, 0x0096 is 150 and 0x0113 is 275, giving 1.25, 1.5 and 2.75. The
     * float fields therefore round-trip through the encoding exactly.
     */
    private static final BloodComponent COMPONENT = new BloodComponent(35.2f, 4.5f, 1.25f, 1.5f, 2.75f);

    /**
     * Places tail directly after head inside a zero-filled array, so with a 4-byte head the values
     * start at byte 4. The combined length must fit in length.
     */
    private static byte[] frame(int length, int[] head, int[] tail) {
        byte[] data = new byte[length];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        for (int i = 0; i < tail.length; i++) {
            data[head.length + i] = (byte) tail[i];
        }
        return data;
    }

    /**
     * Shorthand for a 20-byte frame that has only a header.
     */
    private static byte[] frame(int... head) {
        return frame(20, head, new int[0]);
    }

    @Test
    public void commandsCarryTheSettingsAndRepliesReachTheListeners() {
        BluetoothClient client = new BluetoothClient();
        BloodComponentOperator operate = new BloodComponentOperator();
        // A null callback is passed, and the sends must still write their frames.
        operate.sendCalibrationMode(client, MAC, null, true);
        operate.stopDetect(client, MAC, null);
        operate.sendBloodComponentSetting(client, MAC, null, true, COMPONENT);
        operate.sendBloodComponentSetting(client, MAC, null, false, null);
        operate.readBloodComponent(client, MAC, null);
        List<byte[]> frames = client.getWrittenFrames();
        // Calibration mode on writes 8A 01 01 01 and stopDetect writes 8A 01 02 00. A setting with
        // switch on carries VALUES from byte 4. A setting with switch off and a null component
        // writes no values. A read writes only 8A 02 02.
        assertArrayEquals(frame(0x8A, 0x01, 0x01, 0x01), frames.get(0));
        assertArrayEquals(frame(0x8A, 0x01, 0x02, 0x00), frames.get(1));
        assertArrayEquals(frame(20, new int[]{0x8A, 0x02, 0x01, 0x01}, VALUES), frames.get(2));
        assertArrayEquals(frame(0x8A, 0x02, 0x01, 0x00), frames.get(3));
        assertArrayEquals(frame(0x8A, 0x02, 0x02), frames.get(4));

        // detection: byte 3 state (0 enable), byte 4 progress, values from byte 5
        ListenerCalls detect = new ListenerCalls();
        IBloodComponentDetectListener detectListener = detect.as(IBloodComponentDetectListener.class);
        // Progress 50 gives a single onDetecting call. Progress 100 gives onDetecting followed by
        // onDetectComplete, which is why the recorded names show two onDetecting calls before the
        // completion.
        operate.handleData(frame(20, new int[]{0x8A, 0x01, 0x01, 0x00, 50}, VALUES), detectListener);
        operate.handleData(frame(20, new int[]{0x8A, 0x01, 0x01, 0x00, 100}, VALUES), detectListener);
        operate.handleData(frame(0x8A, 0x01, 0x02), detectListener);
        assertEquals(Arrays.asList("onDetecting", "onDetecting", "onDetectComplete", "onDetectStop"), detect.names());
        // The progress reaches the listener as a byte, so it is compared with (byte) 50.
        assertEquals((byte) 50, detect.arg("onDetecting", 0));
        assertEquals(COMPONENT, detect.arg("onDetecting", 1));
        assertEquals(COMPONENT, detect.arg("onDetectComplete", 0));

        // settings: byte 2 operation (1 set, 2 read), byte 3 result, byte 4 switch
        ListenerCalls opt = new ListenerCalls();
        IBloodComponentOptListener optListener = opt.as(IBloodComponentOptListener.class);
        // Byte 2 set to 2 means read and byte 3 set to 1 means success, so this reports a read
        // with switch true and COMPONENT. The next frame reports a setting success with switch
        // false. A result byte of 0 produces the Failed callbacks.
        operate.handleData(frame(20, new int[]{0x8A, 0x02, 0x02, 0x01, 0x01}, VALUES), optListener);
        operate.handleData(frame(20, new int[]{0x8A, 0x02, 0x01, 0x01, 0x00}, VALUES), optListener);
        operate.handleData(frame(0x8A, 0x02, 0x02, 0x00), optListener);
        operate.handleData(frame(0x8A, 0x02, 0x01, 0x00), optListener);
        assertEquals(Arrays.asList("onBloodCompositionReadSuccess", "onBloodCompositionSettingSuccess",
                "onBloodCompositionReadFailed", "onBloodCompositionSettingFailed"), opt.names());
        assertEquals(true, opt.arg("onBloodCompositionReadSuccess", 0));
        assertEquals(COMPONENT, opt.arg("onBloodCompositionReadSuccess", 1));
        assertEquals(false, opt.arg("onBloodCompositionSettingSuccess", 0));
    }

    @Test
    public void failedStatesShortFramesAndUnknownCodes() {
        BloodComponentOperator operate = new BloodComponentOperator();
        ListenerCalls detect = new ListenerCalls();
        IBloodComponentDetectListener detectListener = detect.as(IBloodComponentDetectListener.class);
        // State bytes 1 to 4 map to DETECTING, LOW_POWER, BUSY and WEAR_ERROR, and 9 maps to
        // UNKNOWN, each reported through onDetectFailed. A 14-byte frame with state 0 is too short
        // for the values and also fails as UNKNOWN.
        operate.handleData(frame(0x8A, 0x01, 0x01, 0x01), detectListener);
        operate.handleData(frame(0x8A, 0x01, 0x01, 0x02), detectListener);
        operate.handleData(frame(0x8A, 0x01, 0x01, 0x03), detectListener);
        operate.handleData(frame(0x8A, 0x01, 0x01, 0x04), detectListener);
        operate.handleData(frame(0x8A, 0x01, 0x01, 0x09), detectListener);
        operate.handleData(frame(14, new int[]{0x8A, 0x01, 0x01, 0x00, 50}, new int[0]), detectListener);
        // The 2-byte frame and the null frame produce no callback at all, which leaves six calls
        // in total.
        operate.handleData(new byte[]{(byte) 0x8A, 0x01}, detectListener);
        operate.handleData(null, detectListener);
        List<Object[]> failed = detect.all("onDetectFailed");
        assertEquals(6, detect.names().size());
        assertEquals(Arrays.asList(EBloodComponentDetectState.DETECTING, EBloodComponentDetectState.LOW_POWER,
                EBloodComponentDetectState.BUSY, EBloodComponentDetectState.WEAR_ERROR, EBloodComponentDetectState.UNKNOWN,
                EBloodComponentDetectState.UNKNOWN), Arrays.asList(failed.get(0)[0], failed.get(1)[0], failed.get(2)[0],
                failed.get(3)[0], failed.get(4)[0], failed.get(5)[0]));

        ListenerCalls opt = new ListenerCalls();
        IBloodComponentOptListener optListener = opt.as(IBloodComponentOptListener.class);
        // A read success cut to 14 bytes, result code 5, operation 3 and sub-command 3 each
        // produce no callback.
        operate.handleData(frame(14, new int[]{0x8A, 0x02, 0x02, 0x01, 0x01}, new int[0]), optListener);
        operate.handleData(frame(0x8A, 0x02, 0x02, 0x05), optListener);
        operate.handleData(frame(0x8A, 0x02, 0x03, 0x01), optListener);
        operate.handleData(frame(0x8A, 0x03, 0x01, 0x01), optListener);
        assertEquals(0, opt.names().size());
    }
}
