/*
 * Applies a camera online message on refreshHandler's thread. A known camera is marked online,
 * gets a preview request and a refresh, and has its waiting flag cleared. An unknown camera
 * triggers refresh 4 only when isSimplicamOnly is set; otherwise the message is logged and
 * dropped.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;

import java.util.Collections;

class CameraOnlineRunnable implements Runnable {
    final CameraEventListener owner;
    final String cameraId;

    CameraOnlineRunnable(CameraEventListener listener, String id) {
        this.owner = listener;
        this.cameraId = id;
    }

    @Override
    public void run() {
        CameraInfo item = this.owner.mainPage.getCameraInfo(this.cameraId);
        if (item != null) {
            Logger.log("MainPhonePage", "camera found in list and update status");
            item.setOnline(true);
            // The camera's own status refresh is skipped while event 9 is still queued on
            // refreshHandler.
            if (!this.owner.mainPage.refreshHandler.hasMessages(9)) {
                item.refreshStatus(this.owner.mainPage.activity);
            }

            this.owner.mainPage.previewManager.request(Collections.<CameraInfo, Object>singletonMap(item, item.getPreviewUrl()));
            this.owner.mainPage.requestRefresh();
            if (!item.isLocalCamera()) {
                P2pManager.onCameraOnline(this.cameraId);
            }

            if (item.isWaitingOnline()) {
                item.setWaitingOnline(false);
            }

        } else if (this.owner.mainPage.isSimplicamOnly) {
            Logger.log("MainPhonePage", "process add message because camera is now online");
            this.owner.mainPage.scheduleRefresh(4);
        } else {
            Logger.log("MainPhonePage", "camera online message is skipped, still getting camera list");
        }
    }
}
