/*
 * Writes a byte array to a named file under the app's files directory.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in the app's private storage.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Writes data to fileName in the app's files directory, replacing an older file. A failed
     * write is logged and otherwise ignored, as the file is only a side copy.
     */
    public static void saveBytes(Context context, byte[] data, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        // Try-with-resources closes the stream even when the write fails, and opening the file
        // first cuts any older content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // Only IOException is caught; a null context or null data throws to the caller.
            Log.w(TAG, "saveBytes " + file + " failed", e);
        }
    }
}
