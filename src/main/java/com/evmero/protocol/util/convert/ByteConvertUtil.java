/*
 * Splits a light-data notification, from a given offset on, into 16-bit big-endian samples.
 */
package com.evmero.protocol.util.convert;

/**
 * Turns the samples of a light-data notification into values.
 */
public class ByteConvertUtil {

    /**
     * The bytes from {@code start} on as unsigned 16-bit samples, high byte first. A trailing
     * single byte is ignored.
     */
    public static int[] byteArr2int(byte[] data, int start) {
        // Integer division drops an odd leftover byte: 6 bytes read from start 1 give 2 samples,
        // and the last byte is unused.
        int count = Math.max(0, (data.length - start) / 2);
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            int index = start + 2 * i;
            values[i] = ((data[index] & 0xff) << 8) | (data[index + 1] & 0xff);
        }
        return values;
    }
}
