package com.arcsoft.ipcameratablet;

/**
 * An alert received while the tablet's camera list is open (type 0 motion, 1 sound), kept in
 * its history until it is opened or the history is cleared.
 */
class PendingNotification {
    final MainTabletPage page;
    int type;
    String title;
    /** The src id of the camera that sent it. */
    String deviceId;

    PendingNotification(MainTabletPage page) {
        this.page = page;
    }
}
