package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * One camera of the tablet's camera list.
 */
class CameraHolder {
    final CameraInfo camera;

    CameraHolder(CameraInfo camera) {
        this.camera = camera;
    }
}
