package com.arcsoft.closeli.database;

import android.content.Context;

import com.arcsoft.closeli.utils.ItemPair;
import com.arcsoft.homelink.HomeLinkStorage;

import java.io.File;

/**
 * Where a recorded video's picture is kept once fetched: in the recordings' cache folder, named
 * after its file id.
 */
public class ThumbnailUrlBuilder {
    /** The cache file for the picture (first: its URL, second: the file id). */
    public static File getThumbnailFile(ItemPair pair) {
        return new File(HomeLinkStorage.getCacheFolder() + "thumb_" + pair.second + ".jpg");
    }

    /** The cached picture's path, or null when it was not fetched yet. */
    public static String getLocalThumbnailPath(Context context, ItemPair pair) {
        File file = getThumbnailFile(pair);
        return file.isFile() ? file.getPath() : null;
    }
}
