package com.arcsoft.closeli.events;

/**
 * Reads one push (stub status or camera time) from a data channel a camera opened, and hands it to
 * the P2P listeners' onEvent (ProcessRemoteConnectTask$1 does the work).
 */
class ProcessRemoteConnectTask {
    final String srcId;
    final long channelId;
    int command;
    Object value;

    ProcessRemoteConnectTask(String srcId, long channelId) {
        this.srcId = srcId;
        this.channelId = channelId;
    }

    void start() {
        new ProcessRemoteConnectTask$1(this).execute();
    }
}
