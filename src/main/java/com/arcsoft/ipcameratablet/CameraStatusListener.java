package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * Hears when a camera of the tablet's list comes online or goes offline.
 */
interface CameraStatusListener {
    void onStatusChanged(CameraInfo camera, boolean online);
}
