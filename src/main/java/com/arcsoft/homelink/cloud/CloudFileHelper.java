/*
 * Reads and rewrites the local list of cloud recordings held in the database that HomeLinkStorage
 * opens. Every query overload funnels into one private query that builds a WHERE clause from the
 * filters it is given and returns a cursor sorted newest first. readRecord turns the current
 * cursor row into a RecordVideoInfo. saveRecords replaces one owner's rows with a fresh list
 * inside a single transaction. Each method goes through HomeLinkStorage.getDatabase, which creates
 * the helper on first use, and the cursors returned by the query methods must be closed by the
 * caller.
 */
package com.arcsoft.homelink.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.arcsoft.homelink.HomeLinkStorage;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The local list of the account's cloud recordings (table "records"): what the recorded-video
 * pages show and the player steps through. Rows are per owner (account); device_id is the camera's
 * src id, section the kind of clip (2 = a clip kept from the timeline), alarm marks event clips,
 * shared the clips of cameras shared with the account. Times are epoch seconds.
 */
public class CloudFileHelper {
    /**
     * The rowid is exposed as _id, the column name that Android's cursor adapters require.
     */
    private static final String COLUMNS = "rowid AS _id, file_id, device_id, name, owner, path, start_time, end_time, type,"
            + " section, alarm, shared, download_server, time_zone, file_size";

    /** Opens the list (creating it on first use), so the first query does not wait for it. */
    public static void prepare(Context context) {
        // The result is dropped: the call only creates the helper and opens, creates or upgrades
        // the database now.
        HomeLinkStorage.getDatabase(context);
    }

    public static int deleteFileRecord(Context context, long fileId) {
        // file_id is stored as text, so the id is matched in its decimal form. The delete is not
        // limited to one owner. Returns the number of rows deleted, zero when none matched.
        return HomeLinkStorage.getDatabase(context).delete("records", "file_id = ?", new String[]{String.valueOf(fileId)});
    }

    /** The rows of one owner, newest first; mac (src id) and section narrow them when given. */
    private static Cursor query(Context context, String owner, Integer shared, Integer alarm, String mac, int section) {
        // Every filter is bound as an argument rather than pasted into the SQL. A null filter, or
        // section -1, adds no condition.
        StringBuilder where = new StringBuilder("owner = ?");
        List<String> args = new ArrayList<String>();
        // A null owner is matched as the empty string.
        args.add(owner == null ? "" : owner);
        if (shared != null) {
            where.append(" AND shared = ?");
            // Numbers are bound as decimal text; SQLite converts them when it compares them with
            // the INTEGER column.
            args.add(String.valueOf(shared));
        }
        if (alarm != null) {
            where.append(" AND alarm = ?");
            args.add(String.valueOf(alarm));
        }
        if (mac != null) {
            where.append(" AND device_id = ?");
            args.add(mac);
        }
        // -1 means any section; for example, section 2 keeps only the clips kept from the
        // timeline.
        if (section != -1) {
            where.append(" AND section = ?");
            args.add(String.valueOf(section));
        }
        // start_time DESC puts the newest first; the caller owns and closes the returned cursor.
        return HomeLinkStorage.getDatabase(context).rawQuery("SELECT " + COLUMNS + " FROM records WHERE " + where
                + " ORDER BY start_time DESC", args.toArray(new String[0]));
    }

    /**
     * The account's own cameras only (shared = 0), in every section.
     */
    public static Cursor queryRecords(Context context, String owner) {
        return query(context, owner, 0, null, null, -1);
    }

    public static Cursor queryRecords(Context context, String owner, int section) {
        return query(context, owner, 0, null, null, section);
    }

    public static Cursor queryRecords(Context context, String owner, String mac) {
        return query(context, owner, 0, null, mac, -1);
    }

    public static Cursor queryRecords(Context context, String owner, String mac, int section) {
        return query(context, owner, 0, null, mac, section);
    }

    /**
     * Only the cameras shared with the account (shared = 1).
     */
    public static Cursor querySharedRecords(Context context, String owner) {
        return query(context, owner, 1, null, null, -1);
    }

    public static Cursor querySharedRecords(Context context, String owner, int section) {
        return query(context, owner, 1, null, null, section);
    }

    public static Cursor querySharedRecords(Context context, String owner, String mac) {
        return query(context, owner, 1, null, mac, -1);
    }

    public static Cursor querySharedRecords(Context context, String owner, String mac, int section) {
        return query(context, owner, 1, null, mac, section);
    }

    /** What the player steps through from a list of all cameras: the owner's clips in list order. */
    public static Cursor queryPlaylist(Context context, String owner) {
        // shared is left open, so own and shared clips come back together, newest first.
        return query(context, owner, null, null, null, -1);
    }

    public static Cursor queryPlaylist(Context context, String owner, int section) {
        return query(context, owner, null, null, null, section);
    }

    /** What the player steps through from one camera's list. */
    public static Cursor queryAlarmPlaylist(Context context, String owner, String mac) {
        // Narrows by camera only; alarm and shared add no condition.
        return query(context, owner, null, null, mac, -1);
    }

    public static Cursor queryAlarmPlaylist(Context context, String owner, String mac, int section) {
        return query(context, owner, null, null, mac, section);
    }

    /** The row under the cursor. */
    public static RecordVideoInfo readRecord(Cursor cursor) {
        RecordVideoInfo info = new RecordVideoInfo();
        // file_id is read as text and parsed; a value that is not a whole number throws
        // NumberFormatException.
        info.setFileId(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("file_id"))));
        info.setSrc(cursor.getString(cursor.getColumnIndexOrThrow("device_id")));
        info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        info.setStoragePath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
        // A row keeps one path, so it serves as both the storage path and the file path.
        info.setFilePath(info.getStoragePath());
        info.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")));
        info.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("end_time")));
        // Times are in seconds and duration is in ms: start 1000 and end 1060 give 60000.
        info.setDuration((info.getEndTime() - info.getStartTime()) * 1000);
        // videoTime is the start in ms; a start of 1000 s gives 1000000.
        info.setVideoTime(info.getStartTime() * 1000);
        info.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        info.setDownloadServer(cursor.getString(cursor.getColumnIndexOrThrow("download_server")));
        info.setTimeZone(cursor.getString(cursor.getColumnIndexOrThrow("time_zone")));
        info.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        // Every row read here gets the same fixed provider name.
        info.setProviderName("ArcSoftCloud");
        return info;
    }

    /** The recorded video of a camera whose file path is the given one; null if none. */
    public static RecordVideoInfo findVideoInfo(Context context, String src, String path) {
        // A null src or path is matched as the empty string, and only the first matching row is
        // read.
        Cursor cursor = HomeLinkStorage.getDatabase(context).rawQuery("SELECT " + COLUMNS
                + " FROM records WHERE device_id = ? AND path = ?", new String[]{src == null ? "" : src, path == null ? "" : path});
        try {
            return cursor.moveToFirst() ? readRecord(cursor) : null;
        } finally {
            // Closed in finally, so the cursor is also closed when readRecord throws.
            cursor.close();
        }
    }

    /**
     * Makes the owner's rows those of the given clips (one per file id), keeping the rows of
     * other owners. Returns whether anything changed.
     */
    public static boolean saveRecords(Context context, String owner, List<RecordVideoInfo> clips, List<String> sharedSrcIds) {
        SQLiteDatabase db = HomeLinkStorage.getDatabase(context);
        boolean changed = false;
        // setTransactionSuccessful is reached only at the end, so a failure part way through rolls
        // back every insert, update and delete below.
        db.beginTransaction();
        try {
            // The file ids seen in this call; they are used afterwards to find the rows to delete.
            List<String> kept = new ArrayList<String>();
            for (RecordVideoInfo clip : clips) {
                // If clips holds the same id twice, the later clip compares against, and may
                // update, the row the earlier one just wrote.
                String fileId = String.valueOf(clip.getFileId());
                kept.add(fileId);
                ContentValues values = new ContentValues();
                values.put("device_id", clip.getSrc());
                values.put("name", clip.getTitle());
                values.put("path", clip.getStoragePath());
                values.put("start_time", clip.getStartTime());
                values.put("end_time", clip.getEndTime());
                values.put("type", clip.getType());
                // Every saved clip is section 2 and not an alarm.
                values.put("section", 2);
                values.put("alarm", 0);
                // shared is 1 when the clip's camera is in sharedSrcIds.
                values.put("shared", sharedSrcIds.contains(clip.getSrc()) ? 1 : 0);
                values.put("download_server", clip.getDownloadServer());
                values.put("time_zone", clip.getTimeZone());
                values.put("file_size", clip.getFileSize());
                // Reads back the same data columns that values holds, so each can be compared by
                // name. file_id and owner are left out because they are the key.
                Cursor old = db.rawQuery("SELECT device_id, name, path, start_time, end_time, type, section, alarm, shared,"
                        + " download_server, time_zone, file_size FROM records WHERE owner = ? AND file_id = ?", new String[]{owner, fileId});
                boolean exists = old.moveToFirst();
                boolean same = exists;
                // Stops at the first column that differs. Numbers compare as longs, and a null
                // cell differs from them. Other values compare as strings, and null matches only a
                // null cell. For example, a new title "Door" against a stored "Gate" makes same
                // false.
                for (int i = 0; same && i < old.getColumnCount(); i++) {
                    Object value = values.get(old.getColumnName(i));
                    if (value instanceof Number) {
                        same = !old.isNull(i) && old.getLong(i) == ((Number) value).longValue();
                    } else {
                        same = value == null ? old.isNull(i) : value.equals(old.getString(i));
                    }
                }
                old.close();
                // A new row also gets its key columns; an existing row keeps them, so update sets
                // only the data columns.
                if (!exists) {
                    values.put("file_id", fileId);
                    values.put("owner", owner);
                    db.insert("records", null, values);
                    changed = true;
                } else if (!same) {
                    // A row whose every column already matches is left alone, so an unchanged list
                    // returns false.
                    db.update("records", values, "owner = ? AND file_id = ?", new String[]{owner, fileId});
                    changed = true;
                }
            }
            // Rows of this owner that the new list lacks are deleted. With stored ids 5 and 9 and
            // new clips 5 and 7, 7 is inserted, 9 is deleted, and 5 is updated only if it differs.
            Cursor all = db.rawQuery("SELECT file_id FROM records WHERE owner = ?", new String[]{owner});
            while (all.moveToNext()) {
                if (!kept.contains(all.getString(0))) {
                    db.delete("records", "owner = ? AND file_id = ?", new String[]{owner, all.getString(0)});
                    changed = true;
                }
            }
            all.close();
            // Reached only when nothing threw; endTransaction in finally then commits, and
            // otherwise rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return changed;
    }
}
