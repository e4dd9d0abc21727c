package com.arcsoft.closeli;

import android.util.Log;

/**
 * The app's log, written to the Android log under each caller's tag.
 */
public class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
