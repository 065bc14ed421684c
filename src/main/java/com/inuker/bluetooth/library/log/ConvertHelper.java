/*
 * Formats bytes as spaced upper-case hex for logs; null data throws when its length is read.
 */
package com.inuker.bluetooth.library.log;

/**
 * 数据转换
 */
public class ConvertHelper {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转成便于查看的十六进制字符串，如 "0A FF 01"
     */
    public static String byte2HexForShow(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            // Masking the shifted value keeps sign bits out: byte -1 gives nibbles 0xF and 0xF, so
            // "FF".
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
