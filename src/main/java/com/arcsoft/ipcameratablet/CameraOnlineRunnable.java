/*
 * Handles a camera coming online. A known camera is marked online, reported to the status
 * listener, shown in the refreshed list and has its waiting flag cleared. Once the camera list is
 * ready, the cameras are reloaded and, if server sync is on, synced. An unknown id causes a reload
 * only when the list is ready, and is logged and skipped otherwise.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.data.CameraInfo;

class CameraOnlineRunnable implements Runnable {
    final MainCameraListener owner;
    final String cameraId;

    CameraOnlineRunnable(MainCameraListener owner, String cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        CameraInfo camera = owner.mainPage.findCameraInfo(cameraId);
        if (camera != null) {
            // existed camera
            camera.setOnline(true);
            // The status query is skipped while a message with code 9 is still queued on the UI
            // handler.
            if (!owner.mainPage.uiHandler.hasMessages(9)) {
                camera.refreshStatus(owner.mainPage.activity);// 查询监视状态
            }
            if (owner.mainPage.cameraStatusListener != null) {
                owner.mainPage.cameraStatusListener.onStatusChanged(camera, camera.isOnline());
            }
            owner.mainPage.refreshCameraList();
            if (camera == owner.mainPage.selectedCamera) {
            }
            if (camera.isWaitingOnline()) {
                camera.setWaitingOnline(false);
            }
            // Reloading before the list is ready is avoided, since the initial load is still
            // running.
            if (owner.mainPage.cameraListReady) {
                Logger.log("MainTabletPage", "process update message because camera is now online");
                owner.mainPage.reloadCameras();
                if (AppConfig.serverSyncEnabled) {
                    owner.mainPage.syncWithServer();
                }
            }
        } else {
            if (owner.mainPage.cameraListReady) {
                Logger.log("MainTabletPage", "process add message because camera is now online");
                owner.mainPage.reloadCameras();
                if (AppConfig.serverSyncEnabled) {
                    owner.mainPage.syncWithServer();
                }
            } else {
                Logger.log("MainTabletPage", "camera online message is skipped, still getting camera list");
            }
        }
    }
}
