package com.arcsoft.closeli.database;

import android.content.ContentResolver;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.List;

/**
 * The camera table for code that holds no ContentResolver: it works through the application's
 * resolver. The table logic itself is in CameraDatabase.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final ContentResolver resolver;

    private DatabaseManager(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(IPCamApplication.getAppContext().getContentResolver());
        }
        return instance;
    }

    /** Stores the cameras as their owners' full lists. */
    public void saveCameras(List<CameraInfo> cameras) {
        CameraDatabase.saveCameras(resolver, cameras);
    }

    public void updateCamera(CameraInfo camera) {
        CameraDatabase.update(resolver, camera);
    }

    /** Stores the cameras' display order. */
    public void saveCameraOrder(List<CameraInfo> cameras) {
        CameraDatabase.saveCameraOrder(resolver, cameras);
    }

    /** Lets go of the manager; the next getInstance makes a new one. */
    public void close() {
        synchronized (DatabaseManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
