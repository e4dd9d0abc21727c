package com.arcsoft.ipcameratablet;

/**
 * Loads the tablet's camera list from the device cloud (CameraListLoadTask); posted when the
 * list is to be read again.
 */
class CameraListLoader implements Runnable {
    final MainTabletPage mainPage;

    CameraListLoader(MainTabletPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void run() {
        new CameraListLoadTask(this).execute((Object[]) new Void[0]);
    }
}
