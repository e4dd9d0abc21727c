/*
 * Decides from a compatibility result whether a client update must be forced, then starts the
 * client version check with that decision.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.update.CompatibilityCheckListener;
import com.arcsoft.esd.CheckCameraInfo;
import com.arcsoft.esd.CheckCompatibilityRet;

class CompatibilityCallback implements CompatibilityCheckListener {
    final MainTabletPage page;
    final String[] cameraIds;
    final String clientVersion;

    CompatibilityCallback(MainTabletPage page, String[] cameraIds, String clientVersion) {
        this.page = page;
        this.cameraIds = cameraIds;
        this.clientVersion = clientVersion;
    }

    @Override
    public void onResult(CheckCompatibilityRet ret) {
        // Results that arrive after the page is destroyed, failed results and clientNewest 2 all
        // stop here without a version check.
        if (page.isDestroyed()) {
            return;
        }

        if (ret == null || ret.failFlag != 0) {
            // failed
            return;
        }

        if (ret.clientNewest == 2) {
            return;
        }

        // clientNewest 0 forces the update; otherwise it is forced if any current or newest camera
        // has iType 0. For example, clientNewest 1 with a current camera of iType 0 gives true.
        boolean forceUpdate = (ret.clientNewest == 0);
        if (!forceUpdate) {
            for (CheckCameraInfo i : ret.currentCameras) {
                forceUpdate |= (i.iType == 0);
                if (forceUpdate) {
                    break;
                }
            }
        }
        if (!forceUpdate) {
            for (CheckCameraInfo i : ret.newestCameras) {
                forceUpdate |= (i.iType == 0);
                if (forceUpdate) {
                    break;
                }
            }
        }

        CameraListUpdater.checkClientVersion(cameraIds, clientVersion, new ClientUpdateCallback(this, forceUpdate));
    }

}
