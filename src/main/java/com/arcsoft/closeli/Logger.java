package com.arcsoft.closeli;

import android.util.Log;

/**
 * The app's log, written to the Android log under each caller's tag.
 */
public class Logger {
    /** Whether the native SDKs write their detailed logs too. */
    private static boolean debug = false;

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The log level handed to the native player: 0 logs everything, 7 only errors. */
    public static int getLogLevel() {
        return debug ? 0 : 7;
    }
}
