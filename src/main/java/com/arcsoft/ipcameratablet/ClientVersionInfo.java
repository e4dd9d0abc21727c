package com.arcsoft.ipcameratablet;

/**
 * The app version the cloud offers with a camera: level 1 offered, 2 required; where to get it.
 */
class ClientVersionInfo {
    final MainTabletPage page;
    String cameraId;
    int updateLevel;
    String version;
    String url;
    int urlType;
    String checksum;

    ClientVersionInfo(MainTabletPage page) {
        this.page = page;
    }
}
