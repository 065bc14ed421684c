// Stand-in for the Jieli image converter: decodes the image file it is given and writes its pixels
// into the output path in the watch's raw format ([width, height] little-endian 16-bit, a format
// byte, then the pixels: RGB565 little-endian for chip type 1, RGB888 otherwise). The result is
// reported on the main thread, as the converter's worker does.
package com.jieli.bmp_convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class BmpConvert {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void bitmapConvert(int chipType, String inPath, String outPath, OnConvertListener listener) {
        handler.post(() -> {
            listener.onStart(inPath);
            boolean success = convert(chipType, inPath, outPath);
            listener.onStop(new ConvertResult(success), outPath);
        });
    }

    private boolean convert(int chipType, String inPath, String outPath) {
        Bitmap bitmap = inPath == null ? null : BitmapFactory.decodeFile(inPath);
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int bytesPerPixel = chipType == 1 ? 2 : 3;
        byte[] out = new byte[5 + pixels.length * bytesPerPixel];
        out[0] = (byte) width;
        out[1] = (byte) (width >> 8);
        out[2] = (byte) height;
        out[3] = (byte) (height >> 8);
        out[4] = (byte) chipType;
        int p = 5;
        for (int c : pixels) {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            if (bytesPerPixel == 2) {
                int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                out[p++] = (byte) rgb565;
                out[p++] = (byte) (rgb565 >> 8);
            } else {
                out[p++] = (byte) r;
                out[p++] = (byte) g;
                out[p++] = (byte) b;
            }
        }
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            fos.write(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
