/*
 * Checks MagneticTherapyOperate. startTherapy and stopTherapy write 0x8F 0x06 command frames.
 * handler decodes reports into MagneticTherapy values and picks the open, change, close or
 * not-supported callback from the report bytes. handleWithListener decodes one frame with the
 * listener it is given. Frames.frame builds the frames, and the test runs under Robolectric.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.enums.MagneticTherapyAckState;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagneticTherapyOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    @Test
    public void startAndStopSendTheModeAndReportsBecomeTherapies() {
        BluetoothClient client = new BluetoothClient();
        // Each listener callback is recorded by method name, with its MagneticTherapy argument.
        ListenerCalls calls = new ListenerCalls();
        IMagneticTherapyListener listener = calls.as(IMagneticTherapyListener.class);
        MagneticTherapyOperate operate = new MagneticTherapyOperate();

        // null is passed as the write callback. As asserted below, the mode goes into byte 3, the
        // int 30 into byte 4 and the level 3 into byte 5.
        operate.startTherapy(client, MAC, null, new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY,
                false, 3, MagneticTherapyAckState.UNKNOWN_DEFAULT), 30, listener);
        operate.stopTherapy(client, MAC, null, MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, listener);
        List<byte[]> frames = client.getWrittenFrames();
        assertArrayEquals(frame(0x8F, 0x06, 0x01, 0x02, 30, 3), frames.get(0));
        // A stop frame carries only the close byte 0x02 and the mode byte, 0x01 for conventional.
        assertArrayEquals(frame(0x8F, 0x06, 0x02, 0x01), frames.get(1));

        // byte 2 open/close, byte 3 kind, byte 4 ack state, byte 5 mode, byte 6 level
        operate.handler(frame(0x8F, 0x06, 0x01, 0x00, 0x01, 0x02, 5));
        // Kind 0x01 on an open report gives onMagneticTherapyChange instead of
        // onMagneticTherapyOpen.
        operate.handler(frame(0x8F, 0x06, 0x01, 0x01, 0x03, 0x01, 6));
        // On a close report, both kind 0x00 and kind 0x01 give onMagneticTherapyClose.
        operate.handler(frame(0x8F, 0x06, 0x02, 0x00, 0x01, 0x01, 6));
        operate.handler(frame(0x8F, 0x06, 0x02, 0x01, 0x06, 0x02, 2));
        // A zero open/close byte gives functionNotSupport.
        operate.handler(frame(0x8F, 0x06, 0x00));
        assertEquals(Arrays.asList("onMagneticTherapyOpen", "onMagneticTherapyChange", "onMagneticTherapyClose",
                "onMagneticTherapyClose", "functionNotSupport"), calls.names());
        // The open flag is true for open reports and false for close reports, and the level comes
        // from byte 6. Ack bytes map as asserted: 0x01 to OPT_SUCCESS, 0x03 to DEVICE_BUSY and
        // 0x06 to LOW_POWER.
        assertEquals(new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY, true, 5,
                MagneticTherapyAckState.OPT_SUCCESS), calls.arg("onMagneticTherapyOpen", 0));
        assertEquals(new MagneticTherapy(MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, true, 6,
                MagneticTherapyAckState.DEVICE_BUSY), calls.arg("onMagneticTherapyChange", 0));
        List<Object[]> closes = calls.all("onMagneticTherapyClose");
        assertEquals(new MagneticTherapy(MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, false, 6,
                MagneticTherapyAckState.OPT_SUCCESS), closes.get(0)[0]);
        // closed on the device: a close too
        assertEquals(new MagneticTherapy(MagneticTherapyType.PULSE_MAGNETIC_THERAPY, false, 2,
                MagneticTherapyAckState.LOW_POWER), closes.get(1)[0]);
    }

    @Test
    public void otherCommandsAndUnknownKindsAreDroppedAndHandleWithListenerSwapsTheListener() {
        ListenerCalls first = new ListenerCalls();
        ListenerCalls second = new ListenerCalls();
        MagneticTherapyOperate operate = new MagneticTherapyOperate();
        operate.handleWithListener(frame(0x8F, 0x06, 0x01, 0x00, 0x01, 0x07, 1), first.as(IMagneticTherapyListener.class));
        // Byte 1 is 0x05 instead of 0x06, so this frame is ignored and second never hears
        // anything.
        operate.handleWithListener(frame(0x8F, 0x05, 0x01, 0x00, 0x01, 0x01, 1), second.as(IMagneticTherapyListener.class));
        // Unknown kinds 0x02 and 0x05, open/close byte 0x03 and a null frame are all dropped
        // without throwing.
        operate.handler(frame(0x8F, 0x06, 0x01, 0x02, 0x01, 0x01, 1));
        operate.handler(frame(0x8F, 0x06, 0x02, 0x05, 0x01, 0x01, 1));
        operate.handler(frame(0x8F, 0x06, 0x03, 0x00, 0x01, 0x01, 1));
        operate.handler(null);
        // an unknown mode byte reads as conventional
        assertEquals(new MagneticTherapy(MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY, true, 1,
                MagneticTherapyAckState.OPT_SUCCESS), first.arg("onMagneticTherapyOpen", 0));
        // Only the 0x07-mode open report produced a callback.
        assertEquals(1, first.names().size());
        assertEquals(0, second.names().size());
    }
}
