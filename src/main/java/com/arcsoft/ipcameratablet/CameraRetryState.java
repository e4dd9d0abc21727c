package com.arcsoft.ipcameratablet;

/**
 * How many more times the tablet asks again for a camera whose firmware check failed (the
 * tablet's twin of the phone page's RetryState).
 */
class CameraRetryState {
    final MainTabletPage page;
    int retriesLeft = 3;
    final String target;

    CameraRetryState(MainTabletPage page, String target) {
        this.page = page;
        this.target = target;
    }
}
