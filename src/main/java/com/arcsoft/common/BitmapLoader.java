package com.arcsoft.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads pictures kept in files.
 */
public class BitmapLoader {
    /** The picture in the file, read at 1/sampleSize of its size; null when there is none. */
    public static Bitmap loadBitmap(String path, int sampleSize) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return loadBitmap(path, 1);
    }
}
