package com.arcsoft.closeli.utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Sizes of files as people read them ("1.5 MB").
 */
public class FileSizeUtils {
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
