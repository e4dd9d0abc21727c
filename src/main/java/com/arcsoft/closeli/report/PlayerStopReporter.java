package com.arcsoft.closeli.report;

import android.content.Context;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;

/**
 * Tells a camera that this client stopped watching it over P2P (its stream stub can close): a 1813
 * message with status 0 and the client's P2P user id.
 */
public class PlayerStopReporter {
    private final String srcId;
    private final String userId;

    public PlayerStopReporter(Object unused, Context service, String srcId, String userId) {
        this.srcId = srcId;
        this.userId = userId;
    }

    public void execute() {
        if (srcId == null || srcId.length() == 0) {
            return;
        }
        Logger.log("PlayerStopReporter", "player stopped: " + srcId);
        XmppRequest request = new XmppRequest(1813, 0, userId);
        request.setTimeout(0);
        XmppClient.send(srcId, request, null);
    }
}
