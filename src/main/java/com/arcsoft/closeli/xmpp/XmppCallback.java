package com.arcsoft.closeli.xmpp;

/**
 * Hears a camera's answer to a request sent with XmppClient, on the main thread.
 */
public interface XmppCallback {
    void onResponse(String srcId, XmppMessage request, XmppResponse response);
}
