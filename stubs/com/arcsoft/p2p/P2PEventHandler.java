/*
 * STAND-IN for the maker's P2P SDK callback (com.arcsoft.p2p): what the P2P link reports to the app.
 * Calls come on the SDK's threads.
 */
package com.arcsoft.p2p;

public interface P2PEventHandler {
    /** A peer (a camera, or this client itself) came online or went offline. */
    void onPresence(String jid, boolean online);

    /** A message from a peer: JSON text (see P2PWrapper). */
    void onMessage(String jid, String json);

    /** A peer opened a data channel to this client. */
    void onRemoteConnect(String jid, long channel);
}
