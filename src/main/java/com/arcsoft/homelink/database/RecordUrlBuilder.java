package com.arcsoft.homelink.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.arcsoft.homelink.HomeLinkStorage;

/**
 * Keeps the local records of cloud recordings in step with the cloud.
 */
public class RecordUrlBuilder {
    public static void updateFileName(Context context, ContentResolver resolver, String fileId, String deviceId, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        HomeLinkStorage.getDatabase(context).update("records", values, "file_id = ? AND device_id = ?", new String[]{fileId, deviceId});
    }
}
