/*
 * Applies a status code to the camera named by an XMPP request's device id, through the page's
 * updateCameraStatus, when run.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraStatusRunnable implements Runnable {
    final MainCameraListener owner;
    final XmppRequest message;
    final int status;

    CameraStatusRunnable(MainCameraListener owner, XmppRequest message, int status) {
        this.owner = owner;
        this.message = message;
        this.status = status;
    }

    @Override
    public void run() {
        owner.mainPage.updateCameraStatus(message.getDeviceId(), status);
    }
}
