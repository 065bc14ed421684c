/*
 * Checks how PhoneControlOperate.dispatchCommand routes a device frame, chosen by a string key, to
 * one method of IDeviceControlPhoneModelState. The key selects the command family, and fixed byte
 * positions in the frame then select the action. Frames that are too short, keys that are not
 * known and byte combinations with no action produce no call. The recorder turns each call into a
 * named event, so the order of dispatch can be compared as a list.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PhoneControlOperateTest {

    /**
     * Every callback appends a tag; knocknotify also appends its type number, so the value passed
     * through is visible.
     */
    private static class Recorder implements IDeviceControlPhoneModelState {
        final List<String> events = new ArrayList<>();

        @Override public void inMultiEcgModel() { events.add("inMultiEcg"); }
        @Override public void outMultiEcgModel() { events.add("outMultiEcg"); }
        @Override public void nextMusic() { events.add("next"); }
        @Override public void previousMusic() { events.add("previous"); }
        @Override public void pauseAndPlayMusic() { events.add("pausePlay"); }
        @Override public void inPttModel() { events.add("inPtt"); }
        @Override public void outPttModel() { events.add("outPtt"); }
        @Override public void knocknotify(int type) { events.add("knock" + type); }
        @Override public void rejectPhone() { events.add("reject"); }
        @Override public void cliencePhone() { events.add("silence"); }
        @Override public void appAnswerCall() { events.add("answer"); }
        @Override public void sos() { events.add("sos"); }
    }

    @Test
    public void watchCommandsReachTheirPhoneActions() {
        PhoneControlOperate operate = new PhoneControlOperate();
        Recorder recorder = new Recorder();
        String auto = "auto_callback_oprate";

        // Under the auto-callback key, byte 1 selects music (1), PTT (2) or multi-ECG (3). For
        // music, byte 2 must be 1 and byte 3 selects next (1), pause/play (2) or previous (4).
        operate.dispatchCommand(auto, frame(0xD1, 1, 1, 1), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 1, 1, 4), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 1, 1, 2), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 2, 0, 1), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 2, 0, 2), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 3, 0, 1), recorder);
        operate.dispatchCommand(auto, frame(0xD1, 3, 0, 2), recorder);
        // Under the phone-message key, byte 1 selects reject (2), silence (3) or answer (4).
        operate.dispatchCommand("pnone_message", frame(0xC1, 2), recorder);
        operate.dispatchCommand("pnone_message", frame(0xC1, 3), recorder);
        operate.dispatchCommand("pnone_message", frame(0xC1, 4), recorder);
        // Both B5 01 01 and B5 04 raise sos.
        operate.dispatchCommand("sos_oprate", frame(0xB5, 1, 1), recorder);
        operate.dispatchCommand("sos_oprate", frame(0xB5, 4), recorder);
        // 0x85 arrives as knock133, so the type byte is read unsigned rather than as -123.
        operate.dispatchCommand("knock_notify_oprate", frame(0xE6, 1, 0x85), recorder);

        assertEquals(Arrays.asList("next", "previous", "pausePlay", "inPtt", "outPtt", "inMultiEcg",
                "outMultiEcg", "reject", "silence", "answer", "sos", "sos", "knock133"), recorder.events);
    }

    @Test
    public void shortFramesUnknownKeysAndUnmatchedCodesDoNothing() {
        PhoneControlOperate operate = new PhoneControlOperate();
        Recorder recorder = new Recorder();

        // This 3-byte array is dropped even though its leading bytes match a valid sos frame.
        // frame() always yields at least 20 bytes, since index 19 is written below.
        operate.dispatchCommand("sos_oprate", new byte[]{(byte) 0xB5, 1, 1}, recorder);
        operate.dispatchCommand("sos", frame(0xB5, 1, 1), recorder);
        operate.dispatchCommand("auto_callback_oprate", frame(0xD1, 4, 1, 1), recorder);
        // A byte 2 of 0 selects no music action, even when byte 3 is valid.
        operate.dispatchCommand("auto_callback_oprate", frame(0xD1, 1, 0, 1), recorder);
        operate.dispatchCommand("auto_callback_oprate", frame(0xD1, 2, 0, 3), recorder);
        // a reject needs bytes 2..19 all zero
        byte[] notReject = frame(0xC1, 2);
        notReject[19] = 1;
        operate.dispatchCommand("pnone_message", notReject, recorder);
        // B5 01 needs a third byte of 1 and E6 needs a byte 1 of 1, so neither of these produces a
        // call.
        operate.dispatchCommand("sos_oprate", frame(0xB5, 1, 0), recorder);
        operate.dispatchCommand("knock_notify_oprate", frame(0xE6, 2, 5), recorder);

        assertEquals(Collections.emptyList(), recorder.events);
    }
}
