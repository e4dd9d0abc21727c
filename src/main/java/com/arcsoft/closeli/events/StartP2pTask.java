package com.arcsoft.closeli.events;

/**
 * Starts the P2P SDK for this install (StartP2pTask$1 does the work), on the calling thread.
 */
class StartP2pTask {
    /** The product key the SDK is started with. */
    static String productKey = "";
    final String clientId;
    final int logMode;

    StartP2pTask(String clientId, int logMode) {
        this.clientId = clientId;
        this.logMode = logMode;
    }

    void run() {
        new StartP2pTask$1(this).run();
    }
}
