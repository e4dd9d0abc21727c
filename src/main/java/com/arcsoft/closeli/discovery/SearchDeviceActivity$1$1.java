package com.arcsoft.closeli.discovery;

/**
 * Runs after a camera took the Wi-Fi account (app type 2): the phone's own network drops when
 * the camera moves to the new network, so a lost network within WAIT_TIME means it worked; else
 * the failure is shown.
 */
class SearchDeviceActivity$1$1 implements Runnable {
    static final long WAIT_TIME = 30000L;
    final SearchDeviceActivity$1 receiver;

    SearchDeviceActivity$1$1(SearchDeviceActivity$1 receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        final SearchDeviceActivity activity = this.receiver.activity;
        if (activity.awaitNetworkLost(WAIT_TIME)) {
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.onWifiAccountTaken();
                }
            });
        } else {
            activity.handler.post(new SearchDeviceActivity$1$1$1(this));
        }
    }
}
