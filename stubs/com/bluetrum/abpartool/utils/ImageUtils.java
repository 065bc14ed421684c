/*
 * Stand-in for the Bluetrum PAR tool's ImageUtils (vendor image-conversion library, not served by
 * any registry): reads the pixels of a bitmap into the raw form that ParTool.rawToPar takes.
 */
package com.bluetrum.abpartool.utils;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Four bytes per pixel, row by row: alpha, red, green, blue.
     */
    public static byte[] getRawImageData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] raw = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            raw[i * 4] = (byte) (pixels[i] >>> 24);
            raw[i * 4 + 1] = (byte) (pixels[i] >> 16);
            raw[i * 4 + 2] = (byte) (pixels[i] >> 8);
            raw[i * 4 + 3] = (byte) pixels[i];
        }
        return raw;
    }
}
