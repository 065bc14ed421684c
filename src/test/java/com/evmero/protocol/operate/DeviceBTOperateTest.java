/*
 * Robolectric tests for DeviceBTOperate, which writes 0xBD BT commands and turns 0xBD replies into
 * BTInfo for the info listener. The same replies drive a connection flow on the main looper,
 * reported through the connection listener, in which a 15 s timeout first resends the BT command
 * and only then reports a timeout. Static flags on VPOperateManager carry over from one test to
 * the next, so setUp and tearDown reset them. Time moves only through idle, which runs the looper
 * tasks that fall due in that span. ListenerCalls records the listener methods called, by name and
 * with their arguments.
 */
package com.evmero.protocol.operate;

import static com.evmero.protocol.operate.Frames.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.jl.classic.impl.ClassicBTState;
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener;
import com.evmero.protocol.listener.data.IDeviceBTInfoListener;
import com.evmero.protocol.model.datas.BTInfo;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceBTOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";
    // byte 3 status as BTInfo.BTStatus reads it
    private static final int DISCONNECTED = 0x00, BROADCASTING = 0x01, CONNECTED = 0x02;

    /**
     * Keeps every frame the operate writes, resends from timeouts included, so a test can count
     * and compare them.
     */
    private final BluetoothClient client = new BluetoothClient();
    private final ListenerCalls info = new ListenerCalls();
    private final ListenerCalls connection = new ListenerCalls();
    private DeviceBTOperate operate;

    /** A 0xBD reply: opcode, result, status, BT switch (1 auto reconnect, 2 no auto), mic, pair cleared, classic state. */
    private static byte[] reply(int opt, int result, int status, int btSwitch, int mic) {
        // The last two bytes are fixed, and the first test checks that the classic state 0x05 ends
        // up in ClassicBTState.state.
        return frame(0xBD, opt, result, status, btSwitch, mic, 1, 0x05);
    }

    private static void idle(long millis) {
        // idleFor runs every main-looper task due within the span, so idle(14_999) followed by
        // idle(1) lands exactly on a 15 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        // isFirstGetBDReport decides whether a disconnected report asks the device again, and
        // isPasswordConfirmBack decides whether a scheduled connect can go ahead.
        VPOperateManager.isFirstGetBDReport = true;
        VPOperateManager.isPasswordConfirmBack = true;
        VPOperateManager.getInstance().setAutoConnectBTBySdk(true);
        operate = new DeviceBTOperate();
        operate.setInfoListener(info.as(IDeviceBTInfoListener.class));
        operate.setConnectionListener(connection.as(IDeviceBTConnectionListener.class));
        // The client is assigned straight to the field so that the BT commands the timeouts resend
        // are recorded here.
        operate.bleClient = client;
        operate.setMac(MAC);
    }

    @After
    public void tearDown() {
        VPOperateManager.isFirstGetBDReport = true;
        VPOperateManager.isPasswordConfirmBack = false;
    }

    @Test
    public void setReadAndReportReachTheInfoListener() {
        // The two set calls differ in every flag, and bytes 2 to 4 differ with them, while byte 1
        // stays 0x01; the read request is checked only for its opcode 0x02.
        operate.setBTCommand(false, true, true, true, client, MAC, null);
        operate.setBTCommand(true, false, false, false, client, MAC, null);
        operate.readBTInfo(client, MAC, null);
        List<byte[]> frames = client.getWrittenFrames();
        assertArrayEquals(frame(0xBD, 0x01, 0x02, 0x01, 0x02), frames.get(0));
        assertArrayEquals(frame(0xBD, 0x01, 0x00, 0x00, 0x01), frames.get(1));
        assertEquals(0xBD, frames.get(2)[0] & 0xFF);
        assertEquals(0x02, frames.get(2)[1]);

        // A read reply (opcode 2) with result 1 reaches onDeviceBTInfoReadSuccess, and switch 1
        // with mic 1 sets all four flags of BTInfo.
        operate.handler(reply(0x02, 1, CONNECTED, 1, 1));
        BTInfo read = (BTInfo) info.arg("onDeviceBTInfoReadSuccess", 0);
        assertEquals(new BTInfo(BTInfo.BTStatus.CONNECTED, true, true, true, true), read);
        assertEquals(0x05, ClassicBTState.state);
        // A report (opcode 3) with switch 2 and mic 0 clears the second and third flags, and its
        // connected status also reaches the connection listener.
        operate.handler(reply(0x03, 1, CONNECTED, 2, 0));
        assertEquals(new BTInfo(BTInfo.BTStatus.CONNECTED, true, false, false, true), info.arg("onDeviceBTInfoReport", 0));
        assertEquals(Collections.singletonList("onDeviceBTConnected"), connection.names());

        // The next four replies cover setting success, setting failure, read failure, and the 0x09
        // status that means the function is not supported.
        operate.handler(reply(0x01, 1, CONNECTED, 1, 0));
        operate.handler(reply(0x01, 0, CONNECTED, 1, 0));
        operate.handler(reply(0x02, 0, CONNECTED, 1, 0));
        operate.handler(reply(0x00, 0, 0x09, 0, 0));
        // A 19-byte frame and a null frame reach no listener: exactly six info calls are recorded.
        operate.handler(Arrays.copyOf(reply(0x02, 1, CONNECTED, 1, 0), 19));
        operate.handler(null);
        assertEquals(Arrays.asList("onDeviceBTInfoReadSuccess", "onDeviceBTInfoReport", "onDeviceBTInfoSettingSuccess",
                "onDeviceBTInfoSettingFailed", "onDeviceBTInfoReadFailed", "onDeviceBTFunctionNotSupport"), info.names());
        // The last reply that was parsed was the 0x09 one, so the current info is left at UNKNOWN.
        assertEquals(BTInfo.BTStatus.UNKNOWN, operate.currentBTInfo.getStatus());
    }

    @Test
    public void appSideConnectionRetriesOnceThenTimesOut() {
        // set succeeded, BT on without auto reconnect: the app connects and arms the 15 s timeout
        operate.handler(reply(0x01, 1, BROADCASTING, 2, 1));
        // A set reply with BT on but no auto reconnect while the device advertises makes the app
        // connect: onDeviceBTConnecting at once, and a timeout armed.
        assertEquals(Collections.singletonList("onDeviceBTConnecting"), connection.names());
        idle(14_999);
        assertEquals(0, client.getWrittenFrames().size());
        idle(1);
        // first timeout: the BT command is sent again (auto reconnect off, mic kept), no timeout yet
        assertEquals(1, client.getWrittenFrames().size());
        assertArrayEquals(frame(0xBD, 0x01, 0x02, 0x01, 0x01), client.getWrittenFrames().get(0));
        assertEquals(0, connection.count("onDeviceBTConnectTimeout"));

        // the device reports it is advertising again: second attempt, which times out as well
        operate.handler(reply(0x03, 1, BROADCASTING, 2, 1));
        assertEquals(2, connection.count("onDeviceBTConnecting"));
        idle(15_000);
        assertEquals(1, connection.count("onDeviceBTConnectTimeout"));
        // The second timeout only reports; it writes no further frame, so each round resends once
        // at most.
        assertEquals(1, client.getWrittenFrames().size());

        // a new round: connected before the timeout cancels it
        operate.handler(reply(0x03, 1, BROADCASTING, 2, 1));
        // Connected arrives before the 15 s mark, so even 30 s of idling fires nothing further.
        operate.handler(reply(0x03, 1, CONNECTED, 2, 1));
        idle(30_000);
        assertEquals(Arrays.asList("onDeviceBTConnecting", "onDeviceBTConnecting", "onDeviceBTConnectTimeout",
                "onDeviceBTConnecting", "onDeviceBTConnected"), connection.names());
    }

    @Test
    public void roundAfterAConnectionStartsAtTheFirstAttempt() {
        operate.handler(reply(0x03, 1, BROADCASTING, 2, 1));
        operate.handler(reply(0x03, 1, CONNECTED, 2, 1));
        // the link drops and the watch advertises again: the first timeout resends the BT command
        operate.handler(reply(0x03, 1, BROADCASTING, 2, 1));
        idle(15_000);
        assertEquals(0, connection.count("onDeviceBTConnectTimeout"));
        // That resend is the only write of this test.
        assertArrayEquals(frame(0xBD, 0x01, 0x02, 0x01, 0x01), client.getWrittenFrames().get(0));
    }

    @Test
    public void connectionWaitsForThePasswordAndFirstDisconnectReconnectsLater() {
        VPOperateManager.isPasswordConfirmBack = false;
        // With the password unconfirmed, the connect is polled at 0, 300, 600 and 900 ms; each
        // poll reports connecting but never sets it.
        operate.scheduleConnect("test");
        idle(900);
        // polled every 300 ms while the password is not confirmed, never connecting
        assertEquals(4, connection.count("onDeviceBTConnecting"));
        assertEquals(false, operate.getConnecting());
        VPOperateManager.isPasswordConfirmBack = true;
        // The poll at 1200 ms sees the confirmed password and starts connecting.
        idle(300);
        assertEquals(true, operate.getConnecting());

        // the first disconnected report with BT on asks the device again after 500 ms
        operate.handler(reply(0x03, 1, DISCONNECTED, 1, 0));
        // setUp left isFirstGetBDReport set, so this is the first disconnected report: nothing is
        // written at once, and the BT command goes out 500 ms later.
        assertEquals(0, client.getWrittenFrames().size());
        idle(500);
        assertArrayEquals(frame(0xBD, 0x01, 0x02, 0x00, 0x01), client.getWrittenFrames().get(0));
        // a disconnect with BT off is reported and drops the pending timeout
        operate.handler(reply(0x03, 1, DISCONNECTED, 0, 0));
        idle(20_000);
        assertEquals(1, connection.count("onDeviceBTDisconnected"));
        assertEquals(0, connection.count("onDeviceBTConnectTimeout"));
        assertEquals(false, operate.getConnecting());
    }
}
