package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * What a tablet dialog of the player needs about its screen: the activity it shows over and the
 * camera it is about.
 */
public class TabletUtils {
    private final Activity activity;
    private final CameraInfo camera;

    public TabletUtils(Activity activity, CameraInfo camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public Activity getActivity() {
        return activity;
    }

    public CameraInfo getCamera() {
        return camera;
    }
}
