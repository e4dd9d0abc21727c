package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

/**
 * The camera's answer to a PTZ or quality command sent over XMPP: the waiting message goes, and a
 * failure is told to the user.
 */
class PtzResponseCallback implements XmppCallback {
    final MediaPlayerController owner;

    PtzResponseCallback(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String srcId, XmppMessage request, XmppResponse response) {
        if (owner.isReleased || !owner.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
            return;
        }
        owner.stopStream();
        if (request.getTimeout() != 0 && (response == null || response.getResultCode() != 0)) {
            DeviceUtils.showToast(owner.activity, owner.activity.getString(R.string.msg_18));
        }
    }
}
