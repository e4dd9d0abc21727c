package com.arcsoft.closeli.smb;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;

/**
 * The business product's camera follow list (cameras a staff account watches). Follow state is the
 * camera's follow type; results arrive on the main thread.
 */
public class SmbManager {
    private static SmbManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized SmbManager getInstance() {
        if (instance == null) {
            instance = new SmbManager();
        }
        return instance;
    }

    /** The signed-in account may open the full camera settings (owners may). */
    public boolean canOpenFullSettings() {
        return true;
    }

    /** Follows camera {@code srcId} with follow type {@code type}; null when the camera is unknown. */
    public Runnable follow(final int type, String srcId, final FollowCallback callback) {
        final CameraInfo camera = CameraManager.getInstance().getCamera(srcId);
        if (camera == null) {
            return null;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                camera.setFollowType(type);
                callback.onFollowResult(0);
            }
        };
        handler.post(task);
        return task;
    }

    public Runnable unfollow(int type, String srcId, final UnfollowCallback callback) {
        final CameraInfo camera = CameraManager.getInstance().getCamera(srcId);
        if (camera == null) {
            return null;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                camera.setFollowType(0);
                callback.onUnfollowResult(0);
            }
        };
        handler.post(task);
        return task;
    }
}
