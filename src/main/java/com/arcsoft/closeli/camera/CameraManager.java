package com.arcsoft.closeli.camera;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;

/**
 * The account's cameras.
 */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();
    private final ArrayList<CameraInfo> cameras = new ArrayList<>();

    public static CameraManager getInstance() {
        return instance;
    }

    public synchronized CameraInfo getCamera(String srcId) {
        for (CameraInfo camera : cameras) {
            if (camera.getSrcId().equals(srcId)) {
                return camera;
            }
        }
        return null;
    }
}
