// Stand-in for the Lefu scale SDK's parser of Jambul scale advertising: checks the signed 11-byte
// block a Jambul scale advertises after its MAC and decodes the weight and impedance it carries
// for the listener on its dispatcher.
package com.lefu.ppbluetoothkit.obf;

import com.lefu.bluetooth.library.utils.ByteUtils;
import com.lefu.ppbase.PPDeviceModel;
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The block, byte by byte: 0-1 weight in 0.01 kg, little-endian; 2-5 impedance in ohms,
 * little-endian, 0 until measured; 6 state, 1 once the weight has settled (locked), 0 while it
 * moves; 7-9 reserved; 10 the XOR of bytes 0-9 (the sign).
 */
public class JambulDataParser {
    private static final int BLOCK_BYTES = 11;
    private static final int SIGN_INDEX = 10;
    private static final int STATE_LOCKED = 1;

    /** The shared parser. */
    public static final AtomicReference<JambulDataParser> instance =
            new AtomicReference<>(new JambulDataParser());

    public final DataDispatcher dataDispatcher = new DataDispatcher();

    /** Whether signStr is an 11-byte hex block whose last byte is the XOR of the ten before it. */
    public static boolean checkSign(String signStr) {
        if (signStr == null || signStr.length() != BLOCK_BYTES * 2 || !signStr.matches("[0-9A-Fa-f]*")) {
            return false;
        }
        byte[] block = ByteUtils.stringToBytes(signStr);
        byte xor = 0;
        for (int i = 0; i < SIGN_INDEX; i++) {
            xor ^= block[i];
        }
        return xor == block[SIGN_INDEX];
    }

    /** Decodes a block that passed checkSign and hands it to the dispatcher. */
    public void parseAdvData(String signStr, PPDeviceModel deviceModel) {
        byte[] block = ByteUtils.stringToBytes(signStr);
        if (block.length != BLOCK_BYTES) {
            return;
        }
        int weight = (block[0] & 0xFF) | (block[1] & 0xFF) << 8;
        long impedance = (block[2] & 0xFFL) | (block[3] & 0xFFL) << 8 | (block[4] & 0xFFL) << 16
                | (block[5] & 0xFFL) << 24;
        boolean locked = block[6] == STATE_LOCKED;
        dataDispatcher.dispatch(signStr.toUpperCase(), weight / 100.0, impedance, locked, deviceModel);
    }

    public static class DataDispatcher {
        public PPDataChangeListener dataChangeListener;
        /** The last block handed on: a scale repeats each packet, only a change is news. */
        private String lastBlock;

        synchronized void dispatch(String block, double weightKg, long impedance, boolean locked,
                PPDeviceModel deviceModel) {
            if (block.equals(lastBlock)) {
                return;
            }
            PPDataChangeListener listener = dataChangeListener;
            if (listener != null) {
                lastBlock = block;
                listener.onDataChange(weightKg, impedance, locked, deviceModel);
            }
        }
    }
}
