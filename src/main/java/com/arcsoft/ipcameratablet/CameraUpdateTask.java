/*
 * Runs page.updateCameraAt for the position captured at construction, which may have changed since
 * then.
 */
package com.arcsoft.ipcameratablet;

class CameraUpdateTask implements Runnable {
    final MainTabletPage page;
    final int position;

    CameraUpdateTask(MainTabletPage page, int position) {
        this.page = page;
        this.position = position;
    }

    @Override
    public void run() {
        page.updateCameraAt(position);
    }
}
