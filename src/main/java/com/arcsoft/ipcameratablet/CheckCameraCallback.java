/*
 * Stores each camera-check result on its camera. Cameras with a non-zero fail flag are queued for
 * another check while their retry count lasts. Queued ids go out in UI message 12 after 30
 * seconds, with the now and backgroundThread flags in arg1 and arg2. When now is set and no list
 * update is running, a new check starts at once if logged in and message 9 is not pending;
 * otherwise pendingCameraCheck remembers it.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.RetryState;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.esd.CheckCameraRet;

import java.util.ArrayList;
import java.util.List;

class CheckCameraCallback implements CameraCheckListener {

    final MainTabletPage mainPage;

    CheckCameraCallback(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onCheckResult(List<String> cameraIds, CheckCameraRet[] checkResults, boolean now,
                                    boolean backgroundThread) {
        if (cameraIds != null
                && checkResults != null) {
            // Ids and results are paired by index, so lists of unequal length are dropped entirely
            // and no listener is notified.
            if (cameraIds.size() == checkResults.length) {
                ArrayList<String> validItemIds = new ArrayList<String>();
                for (int idx = 0; idx < cameraIds.size(); ++idx) {
                    CameraInfo item2 = mainPage.findCameraById(cameraIds.get(idx));
                    if (item2 != null) {
                        item2.setCheckResult(checkResults[idx]);
                        if (checkResults[idx].iFailFlag != 0) {
                            RetryState retryState = mainPage.retryStates
                                    .get(item2.getSrcId());
                            // A RetryState is created on a camera's first failure and kept in
                            // retryStates under its source id, so the count carries across check
                            // rounds.
                            if (retryState == null) {
                                retryState = new RetryState(mainPage, item2.getSrcId());
                                mainPage.retryStates.put(item2.getSrcId(), retryState);
                            }
                            // failed cameras are checked again later while retries remain
                            if (retryState.retriesLeft > 0) {
                                // For example, a count of 2 lets a failing camera be requeued
                                // twice. On the third failure it is left out of validItemIds.
                                --retryState.retriesLeft;
                                validItemIds.add(item2.getSrcId());
                            }
                        }
                    } else {
                        // Ids no longer found on the page have their retry state removed from the
                        // map.
                        mainPage.retryStates.remove(cameraIds.get(idx));
                    }
                }

                if (validItemIds.size() > 0) {
                    Message msg = mainPage.uiHandler.obtainMessage(12, validItemIds);
                    msg.arg1 = now ? 1 : 0;
                    msg.arg2 = backgroundThread ? 1 : 0;
                    mainPage.uiHandler.sendMessageDelayed(msg, 30000);
                }

                if (now
                        && !CameraListUpdater.isUpdating()) {
                    if (P2pManager.isLoggedIn()
                            && !mainPage.uiHandler.hasMessages(9)) {
                        mainPage.startCameraCheck(null, backgroundThread);
                    } else {
                        mainPage.pendingCameraCheck = true;
                    }
                }

                mainPage.notifyCameraListChanged();
            }

        }
    }
}
