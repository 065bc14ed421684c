/*
 * Byte helpers for frames: hex text for logs, unsigned and signed views of single bytes, and
 * splitting or joining 16- and 32-bit values. Each multi-byte helper fixes its own byte order, so
 * callers must pick the one that matches the frame field.
 */
package com.evmero.protocol.util;

import java.util.Locale;

/**
 * Byte helpers of the frame parsers and builders. Multi-byte helpers name their byte order: the
 * (hi, lo) forms take the high byte first, the "2" form takes the low byte first.
 */
public class VpBleByteUtil {

    /**
     * Frame as spaced upper-case hex, e.g. "B2 01 00".
     */
    public static String byte2HexForShow(byte[] data) {
        // Null data gives empty text instead of throwing.
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking with 0xff turns a negative byte into 0..255, so it prints as two digits: -1
            // becomes "FF".
            sb.append(String.format(Locale.ROOT, "%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * Each byte as an unsigned value 0..255.
     */
    public static int[] byte2HexToIntArr(byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i] & 0xff;
        }
        return values;
    }

    /**
     * Each byte as two upper-case hex digits, so joined strings read as hex numbers.
     */
    public static String[] byte2HexToStrArr(byte[] data) {
        String[] values = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = String.format(Locale.ROOT, "%02X", data[i] & 0xff);
        }
        return values;
    }

    /**
     * The byte as a signed value -128..127.
     */
    public static int convertByteToSignInt(byte b) {
        // Widening keeps the sign: byte 0xFF gives -1, and 0x7F gives 127.
        return b;
    }

    public static byte hiUint16(short value) {
        // Takes bits 8..15, so 0x012C gives 0x01; loUint16 gives 0x2C from the same value.
        return (byte) ((value >> 8) & 0xff);
    }

    public static byte loUint16(short value) {
        return (byte) (value & 0xff);
    }

    /**
     * Values joined by commas, e.g. "1,2,3".
     */
    public static String intArrtoString(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Big-endian: index 0 is the high byte and index 3 the low byte.
     */
    public static byte[] intToBytes(int value) {
        // Each cast keeps the low eight bits of the shifted value, so 0x01020304 gives {0x01,
        // 0x02, 0x03, 0x04}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /**
     * Unsigned 16-bit value of a high and a low byte.
     */
    public static int twoByteToUnsignedInt(byte hi, byte lo) {
        return ((hi & 0xff) << 8) | (lo & 0xff);
    }

    /**
     * Unsigned 16-bit value of a low and a high byte (little-endian order of the frame).
     */
    public static int twoByteToUnsignedInt2(byte lo, byte hi) {
        // Computes the same formula as twoByteToUnsignedInt with the arguments swapped: (0x2C,
        // 0x01) gives 300.
        return ((hi & 0xff) << 8) | (lo & 0xff);
    }
}
