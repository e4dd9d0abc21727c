/*
 * Takes a PNG snapshot of a player's current frame and reports it to one listener at a time.
 * takeSnapshot makes its listener the pending one, reports the path, captures the frame on the
 * calling thread, then writes the file on a worker thread and posts the outcome back to the main
 * looper. Every report passes through notify, which drops it unless its listener is still pending,
 * so a newer snapshot or clear() silences an older one.
 */
package com.arcsoft.closeli.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.VideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes snapshots of what a player shows: the frame is captured on the main thread and written as a
 * PNG file on a worker thread; the listener hears the path and then the result, on the main thread.
 */
public class NotificationHelper {
    private static NotificationHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SnapshotListener pending;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void takeSnapshot(Context context, VideoPlayer player, final String path, final SnapshotListener listener) {
        // Replacing the pending listener here means a snapshot started earlier, still being
        // written, will have its result dropped.
        pending = listener;
        Map<String, Object> pathInfo = new HashMap<String, Object>();
        pathInfo.put("msg", path == null ? "" : path);
        notify(listener, "getimgorvideofilepath", pathInfo);
        final Bitmap frame = player != null ? player.captureFrame() : null;
        // An empty or null path, a null player or no captured frame reports errcode -1 at once,
        // without starting the writer thread.
        if (TextUtils.isEmpty(path) || frame == null) {
            result(listener, path, -1);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                try {
                    FileOutputStream out = new FileOutputStream(new File(path));
                    if (!frame.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        code = -1;
                    }
                    out.close();
                } catch (Exception e) {
                    Logger.log("NotificationHelper", "snapshot not saved: " + e.getMessage());
                    code = -1;
                }
                // The code is copied into a final local so the posted Runnable can read it.
                final int errcode = code;
                // Posting to the main-looper handler delivers the result on the main thread, where
                // notify compares the listener with pending.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result(listener, path, errcode);
                    }
                });
            }
        }, "Snapshot").start();
    }

    private void result(SnapshotListener listener, String path, int errcode) {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("msg", path == null ? "" : path);
        info.put("errcode", Integer.valueOf(errcode));
        notify(listener, "notifypicturehasbeentaken", info);
    }

    private void notify(SnapshotListener listener, String action, Map<String, Object> info) {
        // The check is by identity: only the very listener passed to the latest takeSnapshot call
        // is told anything.
        if (listener != null && listener == pending) {
            listener.onResult(action, info);
        }
    }

    /** Forgets the pending listener: a snapshot still being written is not reported. */
    public void clear() {
        pending = null;
    }
}
