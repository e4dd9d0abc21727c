/*
 * Turns update download and install events into camera state changes. Progress only refreshes the
 * list. A download timeout or a failure clears the camera's update state through
 * finishCameraUpdate, which may show an error. Completion queries that camera's status and, when
 * AppConfig.reconnectAfterUpdate is set, reconnects it.
 */
package com.arcsoft.ipcameratablet;

import java.util.Collections;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.DownloadStatusListener;

/**
 * Reacts to update download events. The UI work is posted to uiHandler and skipped whenever
 * mainPage.isDestroyed() returns true.
 */
class DownloadCallback implements DownloadStatusListener {

    final MainTabletPage mainPage;

    DownloadCallback(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onDownloadProgress(String itemId, int percent) {
        mainPage.notifyCameraListChanged();
    }

    @Override
    public void onDownloadTimeout(final String itemId) {
        Logger.log("TestUpdate", "downloading timeout");
        if (!mainPage.isDestroyed()) {
            // postAtFrontOfQueue runs the timeout cleanup ahead of UI messages already queued,
            // while failure and completion use a plain post.
            mainPage.uiHandler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    // A timeout passes error code -1 and asks for the error to be shown.
                    finishCameraUpdate(itemId, -1, true);
                }
            });
        }
    }

    @Override
    public void onInstallTimeout(String itemId) {
        Logger.log("TestUpdate", "installing timeout");
        if (mainPage.isDestroyed()) {
        }
    }

    @Override
    public void onUpdateFailed(final String itemId, final int errorCode) {
        Logger.log("TestUpdate", "onFailed");
        if (!mainPage.isDestroyed()) {
            mainPage.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishCameraUpdate(itemId, errorCode, true);
                }
            });
        }
    }

    @Override
    public void onUpdateCompleted(final String itemId) {
        Logger.log("TestUpdate", "onCompleted");
        if (!mainPage.isDestroyed()) {
            mainPage.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setUpdateCompleted(itemId, true);
                }
            });
        }
    }

    /**
     * An id with no matching camera does nothing. Otherwise the update state is cleared and
     * listeners are notified before any error is shown.
     */
    final void finishCameraUpdate(String itemId, int errorCode, boolean showError) {
        CameraInfo item = mainPage.cameraManager.getCamera(itemId);
        if (item != null) {
            item.clearUpdateState();
            mainPage.notifyCameraListChanged();

            // An error appears only when the caller asks for it and the page-wide
            // suppressUpdateError flag is off.
            if (showError
                    && !mainPage.suppressUpdateError) {
                CameraListUpdater.showUpdateError(mainPage.context, item.getName(), errorCode);
            }
        }
    }

    private void setUpdateCompleted(String itemId, boolean show) {
        CameraInfo item = mainPage.cameraManager.getCamera(itemId);
        if (item != null) {
            if (show) {
                // The status query covers only this camera, and its result goes to the page's
                // updateCallback.
                CameraListUpdater.queryCameraStatus(Collections.singletonList(item.getSrcId()), mainPage.updateCallback, true, false);
            }
            if (AppConfig.reconnectAfterUpdate) {
                mainPage.reconnectCamera(item);
            }
        } else {
            Logger.log("TestUpdate", "setUpdateCompleted but can not find camera in main");
        }
    }
}
