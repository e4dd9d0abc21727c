package com.arcsoft.homelink.cloud;

import android.content.Context;

import com.arcsoft.homelink.HomeLinkStorage;

/**
 * The local list of a camera's cloud recordings.
 */
public class CloudFileHelper {
    public static void deleteFileRecord(Context context, long fileId) {
        HomeLinkStorage.getDatabase(context).delete("records", "file_id = ?", new String[]{String.valueOf(fileId)});
    }
}
