package com.arcsoft.closeli.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The runtime permissions the app asks for, and whether they are granted.
 */
public class PermissionUtils {
    /** Reading and writing the shared storage (downloaded videos, snapshots). */
    public static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** What talking to a camera needs: the microphone. */
    public static final String[] TALK_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /** What saving a snapshot needs: the shared storage. */
    public static final String[] SNAPSHOT_PERMISSIONS = {STORAGE_PERMISSION};

    /**
     * True when all {@code permissions} are granted; otherwise asks for the missing ones (the answer
     * comes to the activity's onRequestPermissionsResult with {@code requestCode}) and returns false.
     */
    public static boolean checkPermission(Activity activity, String[] permissions, int requestCode) {
        java.util.List<String> missing = new java.util.ArrayList<String>();
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /** True when every answer of a permission request is a grant. */
    public static boolean isAllGranted(int[] grantResults) {
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A permission was refused: tells the user what cannot be done without it. */
    public static void handleDenied(Activity activity, String[] permissions, int requestCode) {
        android.widget.Toast.makeText(activity, com.privarex.ipc.R.string.permission_denied, android.widget.Toast.LENGTH_SHORT).show();
    }
}
