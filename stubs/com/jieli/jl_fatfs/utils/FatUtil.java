// Stand-in for the Jieli FatFs SDK's helpers: watch-side paths and FatFs result texts.
package com.jieli.jl_fatfs.utils;

import java.io.File;
import java.util.Locale;

public class FatUtil {

    public static final int FR_NO_FILE = 4;
    public static final int FR_NO_SPACE = 20;

    private static final String[] MESSAGES = {
            "OK", "disk error", "internal error", "not ready", "no file", "no path", "invalid name",
            "denied", "exist", "invalid object", "write protected", "invalid drive", "not enabled",
            "no file system", "mkfs aborted", "timeout", "locked", "not enough core",
            "too many open files", "invalid parameter", "not enough space"};

    /** The watch stores a file in its root under its upper-case (FAT short) name. */
    public static String getFatFilePath(String localPath) {
        return "/" + new File(localPath).getName().toUpperCase(Locale.ROOT);
    }

    public static String getFatFsErrorCodeMsg(int code) {
        return code >= 0 && code < MESSAGES.length ? MESSAGES[code] : "unknown error";
    }
}
