/*
 * Checks BloodGlucoseOperate's 0x89 protocol. Sub-command 1 covers detection, 2 a single
 * calibration value, and 3 per-meal calibration split over two packets. Commands are compared with
 * ProfileCommands constants or hand-built frames taken from the recording BluetoothClient. Replies
 * go through handleData to a ListenerCalls proxy of IBloodGlucoseChangeListener. For multi-packet
 * replies, the callback fires only once the last packet has arrived, and the payload is
 * reassembled from the pieces. Frames that are short or have unknown commands must produce no
 * call. Error replies must reach their own failure callbacks.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EBloodGlucoseStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class BloodGlucoseOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    private static byte[] frame(int length, int... head) {
        byte[] data = new byte[length];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        return data;
    }

    /** head, then bytes from..to-1 of the payload, zero padded to 20 bytes. */
    private static byte[] withPayload(byte[] head, byte[] payload, int from, int to) {
        // copyOf zero-pads the head to 20 bytes, and the payload slice is copied directly after
        // the head. head.length plus (to - from) must not exceed 20, or arraycopy throws.
        byte[] data = Arrays.copyOf(head, 20);
        System.arraycopy(payload, from, data, head.length, to - from);
        return data;
    }

    /**
     * Meal times are minutes from midnight: 450 is 7 × 60 + 30, which the payload encodes as hour
     * 7 and minute 30.
     */
    private static MealInfo meal(int index, int before, float bgBefore, int after, float bgAfter) {
        MealInfo meal = new MealInfo(index);
        meal.beforeMealTime = before;
        meal.setBgBeforeMeal(bgBefore);
        meal.afterMealTime = after;
        meal.setBgAfterMeal(bgAfter);
        return meal;
    }

    @Test
    public void detectionAndSingleAndPerMealAdjusting() {
        BluetoothClient client = new BluetoothClient();
        ListenerCalls calls = new ListenerCalls();
        IBloodGlucoseChangeListener listener = calls.as(IBloodGlucoseChangeListener.class);
        BloodGlucoseOperate operate = new BloodGlucoseOperate();

        // Each call writes a fixed frame. The model chosen picks between the PUBLIC and PRIVATE
        // start and stop constants, and startDetect uses the PUBLIC start.
        operate.startDetect(client, MAC, null);
        operate.setDetectModel(client, MAC, null, EBloodGlucoseDetectModel.DETECT_MODEL_PRIVATE);
        operate.stopDetectModel(client, MAC, null, EBloodGlucoseDetectModel.DETECT_MODEL_PUBLIC);
        operate.stopDetect(client, MAC, null);
        List<byte[]> frames = client.getWrittenFrames();
        assertArrayEquals(ProfileCommands.DETECT_START_PUBLIC, frames.get(0));
        assertArrayEquals(ProfileCommands.DETECT_START_PRIVATE, frames.get(1));
        assertArrayEquals(ProfileCommands.DETECT_STOP_PUBLIC, frames.get(2));
        assertArrayEquals(ProfileCommands.DETECT_STOP, frames.get(3));

        // detecting, device available, 50 %, 0x4258: level 2 and 6.00
        operate.handleData(frame(20, 0x89, 1, 1, 0x00, 50, 0x58, 0x42), listener);
        // A stop reply, sub-command 1 with byte 2 set to 2, triggers onBloodGlucoseStopDetect.
        operate.handleData(frame(20, 0x89, 1, 2, 0x01), listener);
        // The detect callback receives the progress as an int, the value as a float, and the risk
        // level.
        assertArrayEquals(new Object[]{50, 6.0f, EBloodGlucoseRiskLevel.MIDDLE}, calls.all("onBloodGlucoseDetect").get(0));
        assertEquals(1, calls.count("onBloodGlucoseStopDetect"));

        client.clearWrites();
        // 5.5 is written as 550, which is 0x0226 sent as 26 02, followed by switch 1. The set
        // reply puts success at byte 3 before the value. The read reply's 0x012C is 300, giving
        // 3.0, and switch 0 gives false.
        operate.setAdjusting(client, MAC, null, 5.5f, true);
        operate.readAdjusting(client, MAC, null);
        assertArrayEquals(frame(20, 0x89, 2, 1, 0x26, 0x02, 1), client.getWrittenFrames().get(0));
        assertArrayEquals(ProfileCommands.READ_ADJUST, client.getWrittenFrames().get(1));
        operate.handleData(frame(20, 0x89, 2, 1, 1, 0x26, 0x02, 1), listener);
        operate.handleData(frame(20, 0x89, 2, 2, 1, 0x2C, 0x01, 0), listener);
        assertArrayEquals(new Object[]{true, 5.5f}, calls.all("onBloodGlucoseAdjustingSettingSuccess").get(0));
        assertArrayEquals(new Object[]{false, 3.0f}, calls.all("onBloodGlucoseAdjustingReadSuccess").get(0));

        client.clearWrites();
        // The payload is the switch plus three meals of eight bytes, 25 bytes in all. As examples,
        // 7.75 becomes 775 = 0x0307, sent as 07 03, and 1110 minutes becomes 18:30.
        operate.setMultiAdjusting(client, MAC, null, true, meal(1, 450, 5.5f, 540, 7.75f),
                meal(2, 720, 5.0f, 840, 6.5f), meal(3, 1110, 4.25f, 1230, 7.0f));
        operate.readMultiAdjusting(client, MAC, null);
        // switch, then per meal: hour, minute, value x100 (low byte first) before and after
        byte[] payload = frame(25, 1, 7, 30, 0x26, 0x02, 9, 0, 0x07, 0x03, 12, 0, 0xF4, 0x01, 14, 0, 0x8A, 0x02,
                18, 30, 0xA9, 0x01, 20, 30, 0xBC, 0x02);
        frames = client.getWrittenFrames();
        assertEquals(3, frames.size());
        // The write header is 89 03 01, then the packet index and total, five bytes in all. That
        // leaves room for 15 payload bytes in packet 1, and packet 2 carries the remaining 10 plus
        // zero padding.
        assertArrayEquals(withPayload(frame(5, 0x89, 3, 1, 1, 2), payload, 0, 15), frames.get(0));
        assertArrayEquals(withPayload(frame(5, 0x89, 3, 1, 2, 2), payload, 15, 25), frames.get(1));
        assertArrayEquals(frame(20, 0x89, 3, 2), frames.get(2));

        // A set reply for packet 1 of 2 gives no callback. The success callback fires only for
        // packet 2 of 2.
        operate.handleData(frame(20, 0x89, 3, 1, 1, 1, 2), listener);
        assertEquals(0, calls.count("onBGMultipleAdjustingSettingSuccess"));
        operate.handleData(frame(20, 0x89, 3, 1, 1, 2, 2), listener);
        assertEquals(1, calls.count("onBGMultipleAdjustingSettingSuccess"));

        // the read reply: success, packet i of 2, then the payload from byte 6
        operate.handleData(withPayload(frame(6, 0x89, 3, 2, 1, 1, 2), payload, 0, 14), listener);
        operate.handleData(withPayload(frame(6, 0x89, 3, 2, 1, 2, 2), payload, 14, 25), listener);
        Object[] read = calls.all("onBGMultipleAdjustingReadSuccess").get(0);
        assertEquals(true, read[0]);
        MealInfo lunch = (MealInfo) read[2];
        MealInfo dinner = (MealInfo) read[3];
        assertEquals(720, lunch.beforeMealTime);
        assertEquals(5.0f, lunch.getBgBeforeMeal(), 0f);
        assertEquals(840, lunch.afterMealTime);
        assertEquals(6.5f, lunch.getBgAfterMeal(), 0f);
        assertEquals(1230, dinner.afterMealTime);
        assertEquals(7.0f, dinner.getBgAfterMeal(), 0f);
        assertEquals(7.75f, ((MealInfo) read[1]).getBgAfterMeal(), 0f);
    }

    @Test
    public void errorRepliesReachTheirCallbacksAndShortFramesNone() {
        ListenerCalls calls = new ListenerCalls();
        IBloodGlucoseChangeListener listener = calls.as(IBloodGlucoseChangeListener.class);
        BloodGlucoseOperate operate = new BloodGlucoseOperate();

        // A 6-byte detect frame is too short, and sub-command 4 is unknown, so neither causes any
        // call.
        operate.handleData(frame(6, 0x89, 1, 1, 0x00, 50, 0x58), listener);
        operate.handleData(frame(20, 0x89, 4, 1, 1), listener);
        assertEquals(0, calls.names().size());

        // onDetectError receives byte 2 and a status. Byte 2 of 0 gives NONSUPPORT, byte 3 0x03
        // gives BUSY, and byte 3 0x20 gives NONSUPPORT.
        operate.handleData(frame(20, 0x89, 1, 0, 0x00), listener);
        operate.handleData(frame(20, 0x89, 1, 1, 0x03), listener);
        operate.handleData(frame(20, 0x89, 1, 1, 0x20), listener);
        // A result byte of 0 in single or multi calibration set and read replies reaches the
        // matching Failed callback.
        operate.handleData(frame(20, 0x89, 2, 1, 0), listener);
        operate.handleData(frame(20, 0x89, 2, 2, 0), listener);
        operate.handleData(frame(20, 0x89, 3, 1, 0), listener);
        operate.handleData(frame(20, 0x89, 3, 2, 0), listener);

        assertEquals(Arrays.asList("onDetectError", "onDetectError", "onDetectError",
                "onBloodGlucoseAdjustingSettingFailed", "onBloodGlucoseAdjustingReadFailed",
                "onBGMultipleAdjustingSettingFailed", "onBGMultipleAdjustingReadFailed"), calls.names());
        List<Object[]> errors = calls.all("onDetectError");
        assertArrayEquals(new Object[]{0, EBloodGlucoseStatus.NONSUPPORT}, errors.get(0));
        assertArrayEquals(new Object[]{1, EBloodGlucoseStatus.BUSY}, errors.get(1));
        assertArrayEquals(new Object[]{1, EBloodGlucoseStatus.NONSUPPORT}, errors.get(2));
    }
}
