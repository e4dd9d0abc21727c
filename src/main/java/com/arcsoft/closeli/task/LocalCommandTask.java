package com.arcsoft.closeli.task;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.ptz.PtzCtrlP2pTask;
import com.arcsoft.closeli.ptz.PtzCtrlTcpTask;
import com.arcsoft.closeli.xmpp.XmppMessage;

/**
 * Sends a command straight to the camera, without the cloud: over the LAN to a camera reached there,
 * over a P2P channel to the others.
 */
public class LocalCommandTask {
    private final Context context;
    private final CameraInfo camera;
    private final XmppMessage message;

    public LocalCommandTask(Context context, CameraInfo camera, XmppMessage message) {
        this.context = context;
        this.camera = camera;
        this.message = message;
    }

    public void execute() {
        if (camera.isLocalCamera()) {
            new PtzCtrlTcpTask(context, camera, message).execute();
        } else {
            new PtzCtrlP2pTask(camera.getSrcId(), P2pManager.getWrapper(), message).execute();
        }
    }
}
