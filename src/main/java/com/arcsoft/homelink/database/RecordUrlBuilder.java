package com.arcsoft.homelink.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.arcsoft.closeli.SecurityConfig;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.engine.data.ClipRecord;
import com.arcsoft.homelink.HomeLinkStorage;
import com.arcsoft.homelink.entity.RecordVideoInfo;

/**
 * Keeps the local records of cloud recordings in step with the cloud, and builds the addresses
 * their video and picture are fetched from (signed with the account's token).
 */
public class RecordUrlBuilder {
    public static void updateFileName(Context context, ContentResolver resolver, String fileId, String deviceId, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        HomeLinkStorage.getDatabase(context).update("records", values, "file_id = ? AND device_id = ?", new String[]{fileId, deviceId});
    }

    /** The file server's root: a server named with its scheme (as the cloud may name it) keeps it. */
    private static String server(String server) {
        server = TextUtils.isEmpty(server) ? SecurityConfig.getCdsServer() : server;
        return server.contains("://") ? server : "https://" + server;
    }

    /** The video (true) or picture (false) of a cloud file on its server. */
    public static String buildItemUrl(String token, String downloadServer, long fileId, boolean video) {
        return Uri.parse(server(downloadServer)).buildUpon().appendPath(video ? "file" : "thumbnail")
                .appendPath(String.valueOf(fileId)).appendQueryParameter("token", token).build().toString();
    }

    /** The video (true) or picture (false) at an offset of a stored recording. */
    public static String buildUrl(String token, String storagePath, long offset, boolean video) {
        return Uri.parse("https://" + SecurityConfig.getCdsServer() + "/storage").buildUpon()
                .appendQueryParameter("path", storagePath).appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("type", video ? "video" : "thumbnail").appendQueryParameter("token", token)
                .build().toString();
    }

    /** The video (true) or picture (false) of a recorded video: its cloud file, or its stretch of storage. */
    public static String buildUrl(String token, RecordVideoInfo info, boolean video) {
        if (info.getFileId() != 0) {
            return buildItemUrl(token, info.getDownloadServer(), info.getFileId(), video);
        }
        return buildUrl(token, info.getStoragePath(), info.getStartTime(), video);
    }

    /** Adds a clip just kept in the cloud to the account's local list. */
    public static void insertClip(Context context, String deviceId, ClipRecord clip, long recordId) {
        ContentValues values = new ContentValues();
        values.put("file_id", String.valueOf(recordId));
        values.put("device_id", deviceId);
        values.put("owner", CloudAccountManager.username);
        values.put("name", clip.getTitle());
        values.put("start_time", clip.getStartTime() / 1000);
        values.put("end_time", clip.getEndTime() / 1000);
        values.put("section", 2);
        values.put("alarm", 0);
        values.put("shared", 0);
        HomeLinkStorage.getDatabase(context).insert("records", null, values);
    }
}
