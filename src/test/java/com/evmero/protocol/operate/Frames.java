/*
 * Byte helpers for the operate tests; each int is cast to byte, and frame pads or cuts to the
 * 20-byte frame length.
 */
package com.evmero.protocol.operate;

import java.util.Arrays;

/**
 * Frames for the operate tests, written as unsigned byte values.
 */
final class Frames {
    private Frames() {
    }

    static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low eight bits, so 0xB2 becomes -78 and 0x105 becomes 0x05.
            data[i] = (byte) values[i];
        }
        return data;
    }

    /** A 20-byte frame that starts with the given values, zeros after them. */
    static byte[] frame(int... head) {
        return Arrays.copyOf(bytes(head), 20);
    }
}
