/*
 * Maps CameraInfo objects to rows of the cameras table through a ContentResolver, keyed by account
 * (user) and src id. getCameras reads an account's rows and sorts them with CameraComparator.
 * update writes one camera by trying an update on its key and inserting only when no row matched.
 * saveCameras runs update for each camera and then deletes that owner's rows that are missing from
 * the list. A null owner or user is stored and matched as an empty string through nonNull, so
 * reads and writes agree on it.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cameras table: each account's cameras as last seen, with the order and settings kept only on
 * this phone.
 */
public class CameraDatabase {
    static final String TABLE = "cameras";
    static final String USER = "user";
    static final String SRC_ID = "src_id";
    static final String DEVICE_ID = "device_id";
    static final String NAME = "name";
    static final String MODEL = "model";
    static final String FEATURE = "feature";
    static final String SHARE_TYPE = "share_type";
    static final String STATUS = "status";
    static final String TIME_ZONE = "time_zone";
    static final String VIDEO_QUALITY = "video_quality";
    static final String DISPLAY_ORDER = "display_order";
    static final String LOCAL_SETTING = "local_setting";

    /**
     * Resolved through DatabaseProvider, which accepts only its known table names.
     */
    private static final Uri URI = DatabaseProvider.tableUri(TABLE);
    private static final String WHERE_USER = USER + "=?";
    /**
     * A camera row is identified by the pair of account and src id, not by device id.
     */
    private static final String WHERE_CAMERA = USER + "=? AND " + SRC_ID + "=?";

    /** The account's stored cameras in display order (an empty list when there are none). */
    public static ArrayList<CameraInfo> getCameras(ContentResolver resolver, String user) {
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        // The null projection returns every column, which fromCursor needs; no SQL ordering is
        // asked for, because the order comes from the sort below.
        Cursor cursor = resolver.query(URI, null, WHERE_USER, new String[] {nonNull(user)}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    cameras.add(fromCursor(cursor, user));
                }
            } finally {
                cursor.close();
            }
        }
        // Sorts by display order, lowest first; Collections.sort is stable, so cameras with equal
        // order keep the order the query returned.
        Collections.sort(cameras, new CameraComparator());
        return cameras;
    }

    /** Stores the cameras as each owner's full list: owners' rows not in the list are dropped. */
    public static void saveCameras(ContentResolver resolver, List<CameraInfo> cameras) {
        Set<String> owners = new HashSet<>();
        Set<String> kept = new HashSet<>();
        for (CameraInfo camera : cameras) {
            owners.add(nonNull(camera.getOwner()));
            // Owner and src id are joined with a newline into one key so the set can hold pairs;
            // for example, owner "a" and src id "x" give "a\nx".
            kept.add(nonNull(camera.getOwner()) + "\n" + camera.getSrcId());
            update(resolver, camera);
        }
        // Only owners that appear in the list are pruned. An empty list writes and deletes
        // nothing, and other accounts' rows stay.
        for (String owner : owners) {
            Cursor cursor = resolver.query(URI, new String[] {SRC_ID}, WHERE_USER, new String[] {owner}, null);
            if (cursor == null) {
                continue;
            }
            try {
                while (cursor.moveToNext()) {
                    String srcId = cursor.getString(0);
                    if (!kept.contains(owner + "\n" + srcId)) {
                        // A row of a listed owner whose src id was not in this save is removed, so
                        // the list becomes that owner's full set.
                        deleteCamera(resolver, owner, srcId);
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    /** Writes one camera, adding its row when it has none yet. */
    public static void update(ContentResolver resolver, CameraInfo camera) {
        ContentValues values = toValues(camera);
        String[] args = {nonNull(camera.getOwner()), camera.getSrcId()};
        // update returns the number of rows changed; zero means no row has this key, so the camera
        // is inserted.
        if (resolver.update(URI, values, WHERE_CAMERA, args) <= 0) {
            resolver.insert(URI, values);
        }
    }

    /** Writes the cameras' display order (a camera not stored yet is stored whole). */
    public static void saveCameraOrder(ContentResolver resolver, List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            ContentValues values = new ContentValues();
            // Only the display order column is written when the row exists, so the other stored
            // fields stay as they are.
            values.put(DISPLAY_ORDER, camera.getDisplayOrder());
            if (resolver.update(URI, values, WHERE_CAMERA, new String[] {nonNull(camera.getOwner()), camera.getSrcId()}) <= 0) {
                // No row matched, so the whole camera is written through update, which then
                // inserts it.
                update(resolver, camera);
            }
        }
    }

    public static void deleteCamera(ContentResolver resolver, String user, String srcId) {
        resolver.delete(URI, WHERE_CAMERA, new String[] {nonNull(user), srcId});
    }

    /** Deletes all of the account's cameras. */
    public static void deleteCameras(ContentResolver resolver, String user) {
        resolver.delete(URI, WHERE_USER, new String[] {nonNull(user)});
    }

    /**
     * Maps null to "" so that a camera without an owner matches the rows stored for it; it is used
     * for owners as well as users.
     */
    private static String nonNull(String user) {
        return user == null ? "" : user;
    }

    private static ContentValues toValues(CameraInfo camera) {
        ContentValues values = new ContentValues();
        values.put(USER, nonNull(camera.getOwner()));
        values.put(SRC_ID, camera.getSrcId());
        values.put(DEVICE_ID, camera.getDeviceId());
        values.put(NAME, camera.getName());
        values.put(MODEL, camera.getModel());
        values.put(FEATURE, camera.getFeature());
        values.put(SHARE_TYPE, camera.getShareType());
        values.put(STATUS, camera.getDeviceStatus());
        values.put(TIME_ZONE, camera.getTimeZone());
        values.put(VIDEO_QUALITY, camera.getVideoQuality());
        values.put(DISPLAY_ORDER, camera.getDisplayOrder());
        values.put(LOCAL_SETTING, camera.getLocalSetting());
        return values;
    }

    private static CameraInfo fromCursor(Cursor cursor, String user) {
        // The account comes from the caller, not from the row's user column. Display order goes to
        // the constructor and the rest through setters.
        CameraInfo camera = new CameraInfo(user, cursor.getInt(cursor.getColumnIndexOrThrow(DISPLAY_ORDER)));
        camera.setSrcId(cursor.getString(cursor.getColumnIndexOrThrow(SRC_ID)));
        camera.setDeviceId(cursor.getString(cursor.getColumnIndexOrThrow(DEVICE_ID)));
        camera.setName(cursor.getString(cursor.getColumnIndexOrThrow(NAME)));
        camera.setModel(cursor.getString(cursor.getColumnIndexOrThrow(MODEL)));
        camera.setFeature(cursor.getString(cursor.getColumnIndexOrThrow(FEATURE)));
        camera.setShareType(cursor.getInt(cursor.getColumnIndexOrThrow(SHARE_TYPE)));
        camera.setDeviceStatus(cursor.getInt(cursor.getColumnIndexOrThrow(STATUS)));
        camera.setTimeZone(cursor.getString(cursor.getColumnIndexOrThrow(TIME_ZONE)));
        camera.setVideoQuality(cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_QUALITY)));
        camera.setLocalSetting(cursor.getString(cursor.getColumnIndexOrThrow(LOCAL_SETTING)));
        return camera;
    }
}
