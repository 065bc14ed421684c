/*
 * Decodes field values of the contact TLV data: little-endian integers of up to four bytes,
 * two-byte values, and UTF-8 text cut at its zero padding.
 */
package com.evmero.protocol.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads the values of the contact TLV fields (little-endian integers, zero-padded UTF-8 text).
 */
public class ParseUtil {

    /**
     * Unsigned little-endian value of up to 4 bytes (byte 0 lowest).
     */
    public static int parseInt(byte[] data) {
        int value = 0;
        // Walks from the highest used byte down to byte 0, shifting left each time. For example,
        // {0x01, 0x02} gives 0x0201 = 513. Bytes past index 3 are ignored, and an empty array
        // gives 0.
        for (int i = Math.min(data.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    /**
     * Unsigned 16-bit value of a low and a high byte.
     */
    public static int parseInt(byte lo, byte hi) {
        return ((hi & 0xff) << 8) | (lo & 0xff);
    }

    /**
     * UTF-8 text up to the first zero byte of its padding.
     */
    public static String parseString(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }
}
