package com.arcsoft.closeli.tcpbuffer;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.codec.ByteConverter;
import com.arcsoft.p2p.P2PWrapper;

import java.nio.charset.StandardCharsets;

/**
 * One user's hold on a camera's TCP buffer (see BufferManager): reads the camera's current
 * picture and sends small messages over the buffer's channel. An inactive or detached wrapper
 * reads nothing.
 */
public class BufferWrapper {
    /** Asks for the camera's picture; it answers a 4-byte little-endian length, then the picture. */
    private static final byte[] PICTURE_REQUEST = "{\"type\":\"snapshot\"}".getBytes(StandardCharsets.UTF_8);
    private static final int TIMEOUT_MS = 3000;
    final BufferManager.Channel channel;
    private final String owner;
    private boolean active = true;
    private boolean released = false;

    BufferWrapper(BufferManager.Channel channel, String owner) {
        this.channel = channel;
        this.owner = owner;
    }

    public String getSrcId() {
        return channel.srcId;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isActive() {
        return active && !released && channel.handle != 0L;
    }

    /** The camera's current picture, or null when it sent none. */
    public synchronized byte[] readData() {
        P2PWrapper p2p = P2pManager.getWrapper();
        if (!isActive() || p2p == null) {
            return null;
        }
        if (p2p.SendData(channel.handle, PICTURE_REQUEST, TIMEOUT_MS, true) < 0) {
            return null;
        }
        byte[] head = new byte[4];
        if (!p2p.RecvDataWithBuf(channel.handle, head, 4, TIMEOUT_MS)) {
            return null;
        }
        long length = ByteConverter.bytesToLong(head);
        if (length <= 0 || length > 8 * 1024 * 1024) {
            return null;
        }
        byte[] data = new byte[(int) length];
        return p2p.RecvDataWithBuf(channel.handle, data, data.length, TIMEOUT_MS) ? data : null;
    }

    /** Hands a picture got from readData back (pictures are not pooled: nothing to keep). */
    public void releaseData(byte[] data) {
    }

    /** Sends message to camera srcId over the buffer; the bytes sent, or -1. */
    public synchronized int sendMessage(String srcId, XmppMessage message) {
        P2PWrapper p2p = P2pManager.getWrapper();
        if (!isActive() || p2p == null || !channel.srcId.equalsIgnoreCase(srcId)) {
            return -1;
        }
        return p2p.SendData(channel.handle, message.toJsonString().getBytes(StandardCharsets.UTF_8), TIMEOUT_MS, true);
    }

    /**
     * Lets go of the buffer so another screen (the player) can take the camera's channel: the
     * wrapper reads no more, and the channel stays open only for its other users.
     */
    public void detach() {
        close(false);
    }

    /** Lets go of the buffer; with force the channel closes even if others still use it. */
    public void close(boolean force) {
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;
        }
        BufferManager.release(this, force);
        Logger.log("BufferWrapper", String.format("closed buffer of %s for %s", channel.srcId, owner));
    }
}
