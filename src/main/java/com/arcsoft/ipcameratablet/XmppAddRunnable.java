/*
 * Handles an XMPP add message by looking up the id through findCameraById; a missing camera
 * triggers a reload, while an existing one makes the page report that the camera already exists.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;

class XmppAddRunnable implements Runnable {
    final MainCameraListener owner;
    final String cameraId;

    XmppAddRunnable(MainCameraListener owner, String cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        // if info already exist, don't save again
        if (owner.mainPage.findCameraById(cameraId) == null) {
            Logger.log("MainTabletPage", "process add message sent by xmpp");
            owner.mainPage.reloadCameras(); // only reload cameras when really
            // added
        } else {
            owner.mainPage.notifyCameraExists();
            Logger.log("MainTabletPage", //
                    "received add message sent by xmpp, but camera already exist.");
        }
    }
}
