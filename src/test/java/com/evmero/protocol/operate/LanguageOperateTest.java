/*
 * Checks LanguageOperate in both directions. Each request method writes exactly one frame through
 * the client and reports status 0 to its callback. handle turns reply frames into LanguageData for
 * a listener. Expected frames come from the local frame helper and are zero-padded, so only their
 * leading bytes carry meaning.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.inuker.bluetooth.library.BluetoothClient;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageOperateTest {
    private static final String MAC = "F1:22:33:44:55:66";

    /**
     * Builds a zero-filled array of the given length and sets its first bytes from head, each cast
     * to a byte. For example, frame(5, 0xF4, 0x01) gives F4 01 00 00 00. If head is longer than
     * length, it throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] frame(int length, int... head) {
        byte[] data = new byte[length];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        return data;
    }

    @Test
    public void eachRequestSendsItsOneFrameAndRepliesBecomeLanguageData() {
        BluetoothClient client = new BluetoothClient();
        // All six requests share this one list, so its order follows the call order.
        List<Integer> codes = new ArrayList<>();
        LanguageOperate operate = new LanguageOperate();

        operate.setLanguage(client, MAC, codes::add, ELanguage.FRENCH);
        operate.setLanguage(client, MAC, codes::add, ELanguage.CHINA_TRADITIONAL);
        operate.queryLanguage(client, MAC, codes::add);
        // the super calls before the frames send nothing: one frame per request
        operate.requestStatus(client, MAC, codes::add);
        operate.enableLanguage(client, MAC, codes::add);
        operate.disableLanguage(client, MAC, codes::add);

        // The frames are read only after all six requests, and each assert pairs a frame with the
        // request made at that position.
        List<byte[]> frames = client.getWrittenFrames();
        assertEquals(6, frames.size());
        assertArrayEquals(frame(20, 0xF4, 0x09, 0x09, 0x00, 0x01), frames.get(0));
        assertArrayEquals(frame(20, 0xF4, 0x01, 0x0C, 0x00, 0x00), frames.get(1));
        assertArrayEquals(frame(20, 0xFF, 0x55, 0x01, 0x73, 0x40), frames.get(2));
        assertArrayEquals(frame(20, 0xF1, 0x80), frames.get(3));
        assertArrayEquals(frame(20, 0xF1, 0x01), frames.get(4));
        assertArrayEquals(frame(20, 0xF1, 0x00), frames.get(5));
        // Six zeros show that each request called its callback exactly once.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), codes);

        List<LanguageData> replies = new ArrayList<>();
        ILanguageDataListener listener = replies::add;
        // As these asserts show, byte 1 picks the status: 0x01 is success. In a 20-byte frame, a
        // known code in byte 4 sets the language whatever byte 2 holds: 0x09 gives FRENCH and 0x0C
        // gives CHINA_TRADITIONAL.
        operate.handle(frame(20, 0xF4, 0x01, 0x01, 0x00, 0x09), listener);
        operate.handle(frame(20, 0xF4, 0x01, 0x00, 0x00, 0x0C), listener);
        assertEquals(Arrays.asList(new LanguageData(EOprateStauts.OPRATE_SUCCESS, ELanguage.FRENCH),
                new LanguageData(EOprateStauts.OPRATE_SUCCESS, ELanguage.CHINA_TRADITIONAL)), replies);
    }

    @Test
    public void shortFailedAndUnknownReplies() {
        List<LanguageData> replies = new ArrayList<>();
        ILanguageDataListener listener = replies::add;
        LanguageOperate operate = new LanguageOperate();

        // A two-byte frame has no language byte, so both status and language come back unknown. A
        // status of 0x00 in the next frame reads as a failure.
        operate.handle(frame(2, 0xF4, 0x01), listener);
        operate.handle(frame(3, 0xF4, 0x00, 0x00), listener);
        operate.handle(frame(5, 0xF4, 0x02, 0x01, 0x00, 0x09), listener);   // extended code only in 20-byte frames
        // Byte 2 value 0x05 maps to no language, while status 0x01 still reads as success.
        operate.handle(frame(20, 0xF4, 0x01, 0x05, 0x00, 0x00), listener);
        operate.handle(frame(20, 0xF4, 0x01, 0x01, 0x00, 0x7F), listener);  // unknown extended code

        assertEquals(Arrays.asList(new LanguageData(EOprateStauts.UNKNOW, ELanguage.UNKONW),
                new LanguageData(EOprateStauts.OPRATE_FAIL, ELanguage.CHINA),
                new LanguageData(EOprateStauts.UNKNOW, ELanguage.ENGLISH),
                new LanguageData(EOprateStauts.OPRATE_SUCCESS, ELanguage.UNKONW),
                new LanguageData(EOprateStauts.OPRATE_SUCCESS, ELanguage.ENGLISH)), replies);
    }
}
