// Stand-in for the Lefu BLE library's byte helpers: hex text to bytes and back.
package com.lefu.bluetooth.library.utils;

public class ByteUtils {

    /** Parses hex text (two characters a byte, either case); an odd last character is dropped. */
    public static byte[] stringToBytes(String text) {
        if (text == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** Upper-case hex text of the bytes, two characters a byte. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
