/*
 * Serves the app's four tables through the standard ContentProvider calls, each passed directly to
 * the matching SQLiteDatabase method. table() takes the table from the last path segment of the
 * URI and checks it against the four known names; any other name throws IllegalArgumentException.
 * The SQLiteOpenHelper is created in onCreate and opens the database file only on the first read
 * or write, and its own onCreate builds all four tables the first time.
 */
package com.arcsoft.closeli.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's local database behind one ContentProvider: cameras, home screen widgets, scene items and
 * emergency contacts. Each table is reached as content://com.privarex.ipc.provider/&lt;table&gt;.
 */
public class DatabaseProvider extends ContentProvider {
    public static final String AUTHORITY = "com.privarex.ipc.provider";
    private static final String DATABASE_NAME = "ipcam.db";
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper helper;

    /** The address of a table. */
    public static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        // Only the last segment counts, so a URI with an appended row id, such as .../cameras/5,
        // names table "5" and is rejected.
        String table = uri.getLastPathSegment();
        if (CameraDatabase.TABLE.equals(table) || WidgetDao.TABLE.equals(table)
                || SceneDatabase.TABLE.equals(table) || ContactsTable.TABLE.equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown table: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No grouping or having clauses are used; selection and its arguments are passed straight
        // to SQLite.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Registers the cursor for change notifications on this URI, so a notifyChange on the
        // table's URI, such as WidgetDao.saveWidget sends, reaches open cursors.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type built from the authority and table, for example
        // vnd.android.cursor.dir/vnd.com.privarex.ipc.provider.widgets.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite insert returns -1 on failure, which becomes a null URI; otherwise the new row id
        // is appended to the table URI.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; CameraDatabase and WidgetDao use a result of 0 to
        // insert instead.
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Version 1 of ipcam.db; onCreate runs only when the file does not exist yet.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + CameraDatabase.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + CameraDatabase.USER + " TEXT, " + CameraDatabase.SRC_ID + " TEXT, "
                    + CameraDatabase.DEVICE_ID + " TEXT, " + CameraDatabase.NAME + " TEXT, "
                    + CameraDatabase.MODEL + " TEXT, " + CameraDatabase.FEATURE + " TEXT, "
                    + CameraDatabase.SHARE_TYPE + " INTEGER, " + CameraDatabase.STATUS + " INTEGER, "
                    + CameraDatabase.TIME_ZONE + " TEXT, " + CameraDatabase.VIDEO_QUALITY + " TEXT, "
                    + CameraDatabase.DISPLAY_ORDER + " INTEGER, " + CameraDatabase.LOCAL_SETTING + " TEXT)");
            // widget_id is itself the primary key, so there is one row per widget id; the other
            // tables use an autoincrement _id.
            db.execSQL("CREATE TABLE " + WidgetDao.TABLE + " (" + WidgetDao.WIDGET_ID + " INTEGER PRIMARY KEY, "
                    + WidgetDao.USER + " TEXT, " + WidgetDao.NAME + " TEXT, " + WidgetDao.SOURCE + " TEXT, "
                    + WidgetDao.STATE + " INTEGER, " + WidgetDao.ENABLED + " INTEGER, "
                    + WidgetDao.TIME + " INTEGER)");
            db.execSQL("CREATE TABLE " + SceneDatabase.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SceneDatabase.SCENE_ID + " TEXT, " + SceneDatabase.POSITION + " INTEGER, "
                    + SceneDatabase.SRC_ID + " TEXT)");
            db.execSQL("CREATE TABLE " + ContactsTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + ContactsTable.CONTACT_ID + " INTEGER, " + ContactsTable.NAME + " TEXT, "
                    + ContactsTable.NUMBER + " TEXT, " + ContactsTable.IS_DEFAULT + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
