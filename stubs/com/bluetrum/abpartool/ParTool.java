/*
 * Stand-in for the Bluetrum PAR tool (vendor image-conversion library for Bluetrum watch chips, not
 * served by any registry): turns raw ARGB pixels into one picture block in a simple format of its
 * own, described at rawToPar.
 */
package com.bluetrum.abpartool;

import java.io.ByteArrayOutputStream;

public class ParTool {
    private static final int HEADER_SIZE = 12;
    private static final int MAX_RUN = 128;

    /**
     * raw holds width x height pixels of four bytes (alpha, red, green, blue). Each pixel becomes
     * RGB565, preceded by its alpha byte when withAlpha. The block is a 12-byte header, "PAR", a
     * flag byte (bit 0 run-length coded, bit 1 alpha, bit 2 low byte first), width and height (two
     * bytes each) and the data length (four bytes), all high byte first, then the data. Unless
     * noCompress, the data is run-length coded: a count byte c below 0x80 is followed by c + 1
     * pixels as they are, a byte 0x80 + c by one pixel repeated c + 1 times.
     */
    public static byte[] rawToPar(byte[] raw, int width, int height, boolean noCompress, boolean withAlpha, boolean lowByteFirst) {
        int bytesPerPixel = withAlpha ? 3 : 2;
        byte[] pixels = new byte[width * height * bytesPerPixel];
        for (int i = 0; i < width * height; i++) {
            int r = raw[i * 4 + 1] & 0xff;
            int g = raw[i * 4 + 2] & 0xff;
            int b = raw[i * 4 + 3] & 0xff;
            int rgb565 = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
            int at = i * bytesPerPixel;
            if (withAlpha) {
                pixels[at++] = raw[i * 4];
            }
            pixels[at] = (byte) (lowByteFirst ? rgb565 : rgb565 >> 8);
            pixels[at + 1] = (byte) (lowByteFirst ? rgb565 >> 8 : rgb565);
        }
        byte[] data = noCompress ? pixels : runLength(pixels, bytesPerPixel);

        byte[] block = new byte[HEADER_SIZE + data.length];
        block[0] = 'P';
        block[1] = 'A';
        block[2] = 'R';
        block[3] = (byte) ((noCompress ? 0 : 1) | (withAlpha ? 2 : 0) | (lowByteFirst ? 4 : 0));
        block[4] = (byte) (width >> 8);
        block[5] = (byte) width;
        block[6] = (byte) (height >> 8);
        block[7] = (byte) height;
        for (int i = 0; i < 4; i++) {
            block[8 + i] = (byte) (data.length >> (24 - 8 * i));
        }
        System.arraycopy(data, 0, block, HEADER_SIZE, data.length);
        return block;
    }

    private static byte[] runLength(byte[] pixels, int bytesPerPixel) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = pixels.length / bytesPerPixel;
        int i = 0;
        while (i < count) {
            int run = 1;
            while (i + run < count && run < MAX_RUN && samePixel(pixels, i, i + run, bytesPerPixel)) {
                run++;
            }
            if (run > 1) {
                out.write(0x80 | (run - 1));
                out.write(pixels, i * bytesPerPixel, bytesPerPixel);
                i += run;
                continue;
            }
            // Literal pixels up to the next pair of equal ones.
            int literal = 1;
            while (i + literal < count && literal < MAX_RUN
                    && !(i + literal + 1 < count && samePixel(pixels, i + literal, i + literal + 1, bytesPerPixel))) {
                literal++;
            }
            out.write(literal - 1);
            out.write(pixels, i * bytesPerPixel, literal * bytesPerPixel);
            i += literal;
        }
        return out.toByteArray();
    }

    private static boolean samePixel(byte[] pixels, int a, int b, int bytesPerPixel) {
        for (int k = 0; k < bytesPerPixel; k++) {
            if (pixels[a * bytesPerPixel + k] != pixels[b * bytesPerPixel + k]) {
                return false;
            }
        }
        return true;
    }
}
