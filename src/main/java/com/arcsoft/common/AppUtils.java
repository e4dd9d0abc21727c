package com.arcsoft.common;

import java.util.Locale;

/**
 * Small text helpers of the app's lists.
 */
public class AppUtils {
    /** A transfer speed in bytes per second as "512 B/s", "12.3 KB/s" or "1.5 MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + " B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024f * 1024f));
    }
}
