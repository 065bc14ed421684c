/*
 * Builds and reads hex text for scale packets: it pads numbers to whole bytes, swaps byte order
 * and XORs bytes together.
 */
package com.norveto.ppscale.util;

/**
 * Hex and byte helpers for the scale packets. Hex text is upper case, two characters a byte.
 */
public class ByteUtil {

    /** The value in hex, padded with a leading zero to whole bytes (10 gives "0A", 300 "012C"). */
    public static String decimal2Hex(int value) {
        String hex = Integer.toHexString(value).toUpperCase();
        // Integer.toHexString gives no minus sign, so -1 gives "FFFFFFFF", which is already even
        // and stays unpadded.
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** Pads text on the left with '0' up to length characters; longer text is kept whole. */
    public static String autoLeftPadZero(String text, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    /** Reverses the byte order of hex text ("012C" gives "2C01"). */
    public static String hexToLittleEndianMode(String hex) {
        StringBuilder sb = new StringBuilder();
        // Takes two characters at a time from the end. Odd-length text loses its first digit, so
        // "12C" gives "2C"; pad with decimal2Hex or autoLeftPadZero first.
        for (int end = hex.length(); end >= 2; end -= 2) {
            sb.append(hex, end - 2, end);
        }
        return sb.toString();
    }

    /** XOR of all the bytes (0 for none). */
    public static byte getXorValue(byte[] bytes) {
        byte xor = 0;
        for (byte b : bytes) {
            // XOR of 0x01, 0x02 and 0x03 is 0, the same result as an empty array.
            xor ^= b;
        }
        return xor;
    }

    /** Hex text of the bytes. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps negative bytes to two digits: -1 prints "FF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
