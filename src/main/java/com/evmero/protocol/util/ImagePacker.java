/*
 * Packs a custom watch face into one byte stream: a header of four sizes, the big image, a small
 * preview and an optional trailing marker. packToStream first builds the preview in memory, then
 * writes everything through writeShort and writeRgb565 into a ByteArrayOutputStream, and finally
 * wraps the bytes as an input stream. packPair joins two blocks that are already packed.
 */
package com.evmero.protocol.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Builds the custom watch face data sent to the watch.
 */
public class ImagePacker {

    /**
     * Marks a stream whose face the watch also keeps as its factory face.
     */
    private static final int FACTORY_SET = 0x01;

    /**
     * The plain format. An 8-byte header holds the big width, big height, small width and small
     * height, two bytes each, high byte first. The big image follows, then the small image, each
     * row by row as RGB565 pixels, high byte first (alpha is dropped). With isAppendFactorySet one
     * byte FACTORY_SET ends the stream.
     * <p>
     * The small image is the background stretched to smallWidth x smallHeight, with the big image
     * shrunk to contentWidth x contentHeight and drawn broad pixels in from the top left corner.
     */
    public static InputStream packToStream(Bitmap bigBitmap, Bitmap backgroundBitmap, int smallWidth, int smallHeight,
                                           int contentWidth, int contentHeight, int broad, boolean isAppendFactorySet) {
        Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.drawBitmap(Bitmap.createScaledBitmap(backgroundBitmap, smallWidth, smallHeight, true), 0, 0, null);
        // Drawn after the background so it covers it; the area outside the content box stays
        // background.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bigBitmap, contentWidth, contentHeight, true), broad, broad, null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header uses the big bitmap's actual size, while the small size is the requested one,
        // which the preview bitmap was created with.
        writeShort(out, bigBitmap.getWidth());
        writeShort(out, bigBitmap.getHeight());
        writeShort(out, smallWidth);
        writeShort(out, smallHeight);
        writeRgb565(out, bigBitmap);
        writeRgb565(out, small);
        if (isAppendFactorySet) {
            // The marker is one byte after the last pixel, so the stream length is the header plus
            // both images plus one.
            out.write(FACTORY_SET);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * The two blocks one after the other, first then second.
     */
    public static byte[] packPair(byte[] first, byte[] second) {
        byte[] pair = new byte[first.length + second.length];
        System.arraycopy(first, 0, pair, 0, first.length);
        // The second block starts right where the first ends, at index first.length.
        System.arraycopy(second, 0, pair, first.length, second.length);
        return pair;
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        // Only the low 16 bits are written, high byte first, so 240 gives 00 F0.
        out.write(value >> 8 & 0xff);
        out.write(value & 0xff);
    }

    private static void writeRgb565(ByteArrayOutputStream out, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // All pixels are held as one int each, rows from top to bottom, which sets the order of
        // the pixels in the stream.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int color : pixels) {
            // Packs ARGB 8-8-8 into 5-6-5: the top 5 bits of red go to bits 15..11, the top 6 of
            // green to 10..5 and the top 5 of blue to 4..0, so red FF, green 80, blue 00 gives
            // 0xFC00.
            writeShort(out, (color >> 8 & 0xf800) | (color >> 5 & 0x07e0) | (color >> 3 & 0x001f));
        }
    }
}
