package com.arcsoft.ipcameratablet;

/**
 * Runs after a camera took the Wi-Fi account (app type 2): the phone's own network drops when
 * the camera moves to the new network, so a lost network within WAIT_TIME means it worked; else
 * the failure is shown.
 */
class SearchDeviceTabletActivity$1$1 implements Runnable {
    static final long WAIT_TIME = 30000L;
    final SearchDeviceTabletActivity$1 receiver;

    SearchDeviceTabletActivity$1$1(SearchDeviceTabletActivity$1 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        final SearchDeviceTabletActivity activity = this.receiver.activity;
        if (activity.awaitNetworkLost(WAIT_TIME)) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onWifiAccountTaken();
                }
            });
        } else {
            activity.handler.post(new SearchDeviceTabletActivity$1$1$1(this));
        }
    }
}
