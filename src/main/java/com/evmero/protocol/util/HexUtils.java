/*
 * Formats byte arrays as upper-case hex for logs, either packed or spaced.
 */
package com.evmero.protocol.util;

import java.util.Locale;

/**
 * Hex text of frames for logs.
 */
public class HexUtils {

    /**
     * Upper-case hex without separators, e.g. "8F0701"; "" for null.
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        // Each byte takes two characters, so this capacity fits exactly.
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // b & 0xff turns a negative byte into 0..255, so -1 prints FF.
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Spaced upper-case hex, e.g. "8F 07 01"; "null" for null.
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            // Null prints as the word null here, but as an empty string in bytesToHexString.
            return "null";
        }
        return VpBleByteUtil.byte2HexForShow(data);
    }
}
