/*
 * Marks a known camera as offline on the page's thread, refreshes the list and deactivates any
 * buffer wrapper still waiting for it; an unknown id does nothing.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.tcpbuffer.BufferWrapper;
import com.arcsoft.closeli.data.CameraInfo;

class CameraOfflineRunnable implements Runnable {
    final MainCameraListener owner;
    final String cameraId;

    CameraOfflineRunnable(MainCameraListener owner, String cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CameraInfo camera = owner.mainPage.findCameraInfo(cameraId);
        if (camera != null) {
            // existed camera
            camera.setOnline(false);
            owner.mainPage.refreshCameraList();
            // Removing the wrapper from pendingRequests before deactivating it means a later
            // online or offline event for this id finds no stale request.
            BufferWrapper wrapper = owner.mainPage.pendingRequests.remove(cameraId);
            if (wrapper != null) {
                wrapper.setActive(false);
            }
        }
    }
}
