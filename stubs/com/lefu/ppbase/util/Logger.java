// Stand-in for the Lefu scale base SDK's logger: writes each line to standard error.
package com.lefu.ppbase.util;

public class Logger {

    public static void d(String msg) {
        System.err.println("D/PPScale: " + msg);
    }

    public static void e(String msg) {
        System.err.println("E/PPScale: " + msg);
    }
}
