/*
 * Draws custom watch face bitmaps in two ways: a framed small preview built from a WatchUIType's
 * sizes and images, and a copy with rounded corners made by clearing pixels.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evmero.protocol.customui.WatchUIType;

/**
 * Bitmap steps of the custom watch face.
 */
public class BitmapUtils {

    /**
     * The small preview of a layout: its small background with the picture, made small by the
     * layout, drawn inside the border.
     */
    public static Bitmap createSmallBitmap(Context context, WatchUIType uiType, Bitmap bitmap) {
        // The canvas size comes from uiType and not from the input picture, and ARGB_8888 keeps an
        // alpha channel.
        Bitmap small = Bitmap.createBitmap(uiType.getSmallBitmapWidth(), uiType.getSmallBitmapHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // The background is drawn first so the picture drawn next covers it; offsetting the
        // picture by getSmallBroad() on both axes leaves the background showing as a border.
        canvas.drawBitmap(uiType.getSmallBackgroundBitmap(context), 0, 0, null);
        canvas.drawBitmap(uiType.getSmallBitmap(bitmap), uiType.getSmallBroad(), uiType.getSmallBroad(), null);
        return small;
    }

    /**
     * A copy whose pixels outside the four corner arcs of the given radius are transparent. The
     * radius is capped at half the shorter side, where the image becomes a circle or a capsule.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 100x60 image with radius 50 uses r = 30, so its short sides become full semicircles;
        // an r of 0 or less clears nothing.
        int r = Math.min(radius, Math.min(width, height) / 2);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distance from the centre of the nearest corner arc, measured from pixel centres.
                double dx = Math.max(0, Math.max(r - (x + 0.5), (x + 0.5) - (width - r)));
                double dy = Math.max(0, Math.max(r - (y + 0.5), (y + 0.5) - (height - r)));
                // Pixels exactly on the arc are kept; with r = 10, the corner pixel (0,0) has dx =
                // dy = 9.5, and 180.5 > 100, so it is cleared.
                if (dx * dx + dy * dy > (double) r * r) {
                    pixels[y * width + x] = 0;
                }
            }
        }
        // A new bitmap is returned and the input stays unchanged; the result is always ARGB_8888,
        // so zeroed pixels read as fully transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rounded.setPixels(pixels, 0, width, 0, 0, width, height);
        return rounded;
    }
}
