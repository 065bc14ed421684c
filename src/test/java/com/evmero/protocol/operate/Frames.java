package com.evmero.protocol.operate;

/**
 * Frames for the operate tests, written as unsigned byte values.
 */
final class Frames {
    private Frames() {
    }

    static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }
}
