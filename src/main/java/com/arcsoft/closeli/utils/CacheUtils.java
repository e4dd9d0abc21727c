package com.arcsoft.closeli.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cached files (camera pictures and downloads), which belong to the account that made
 * them.
 */
public class CacheUtils {
    public static void clearCache(Context context) {
        delete(context.getCacheDir());
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                delete(child);
            }
            child.delete();
        }
    }
}
