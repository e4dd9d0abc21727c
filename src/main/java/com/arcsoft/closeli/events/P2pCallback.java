/*
 * Receives the P2P SDK's presence and message callbacks and passes them to P2pManager, which posts
 * them to listeners.
 */
package com.arcsoft.closeli.events;

import com.arcsoft.closeli.Logger;
import com.arcsoft.p2p.P2PEventHandler;

/**
 * Takes what the P2P SDK reports and passes it to P2pManager.
 */
class P2pCallback implements P2PEventHandler {

    @Override
    public void onPresence(String jid, boolean online) {
        Logger.log("P2pCallback", "presence " + jid + " " + online);
        P2pManager.onPresence(jid, online);
    }

    @Override
    public void onMessage(String jid, String json) {
        P2pManager.onPeerMessage(jid, json);
    }

    @Override
    public void onRemoteConnect(String jid, long channel) {
        // Remote connects are handed to a ProcessRemoteConnectTask, keyed by the jid's name part.
        new ProcessRemoteConnectTask(P2pManager.toName(jid), channel).start();
    }
}
