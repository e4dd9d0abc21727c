/*
 * Handles an XMPP add message: the cameras are reloaded only when findCameraInfo does not know the
 * id, and an existing camera is only logged.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.Logger;

class XmppAddCheckRunnable implements Runnable {
    final MainCameraListener owner;
    final String cameraId;

    XmppAddCheckRunnable(MainCameraListener owner, String cameraId) {
        this.owner = owner;
        this.cameraId = cameraId;
    }

    @Override
    public void run() {
        // if info already exist, don't save again
        if (owner.mainPage.findCameraInfo(cameraId) == null) {
            Logger.log("MainTabletPage", "process add message sent by xmpp");
            owner.mainPage.reloadCameras(); // only reload cameras when really
            // added
        } else {
            Logger.log("MainTabletPage", //
                    "received add message sent by xmpp, but camera already exist.");
        }
    }
}
