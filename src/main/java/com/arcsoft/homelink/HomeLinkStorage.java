package com.arcsoft.homelink;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arcsoft.closeli.IPCamApplication;

import java.io.File;

/**
 * Where the app keeps its cloud recordings: the list of recorded files, and a folder for their
 * cached pictures.
 */
public class HomeLinkStorage extends SQLiteOpenHelper {
    private static HomeLinkStorage instance;

    private HomeLinkStorage(Context context) {
        super(context, "homelink.db", null, 2);
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new HomeLinkStorage(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (file_id TEXT, device_id TEXT, name TEXT, owner TEXT, path TEXT,"
                + " start_time INTEGER, end_time INTEGER, type INTEGER, section INTEGER, alarm INTEGER, shared INTEGER,"
                + " download_server TEXT, time_zone TEXT, file_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the records only mirror the cloud: start again from an empty list
        db.execSQL("DROP TABLE IF EXISTS records");
        onCreate(db);
    }

    /** The cache folder, ending with a separator. */
    public static String getCacheFolder() {
        File folder = new File(IPCamApplication.getAppContext().getCacheDir(), "homelink");
        folder.mkdirs();
        return folder.getPath() + File.separator;
    }
}
