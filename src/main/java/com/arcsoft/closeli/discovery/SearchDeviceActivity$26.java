package com.arcsoft.closeli.discovery;

/**
 * Posted once the first camera is online with the account: gives it this phone's time zone when
 * it has none yet.
 */
class SearchDeviceActivity$26 implements Runnable {
    final SearchDeviceActivity activity;

    SearchDeviceActivity$26(SearchDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.deviceList.size() > 0) {
            new SearchDeviceActivity$26$1(this).execute((Void[]) null);
        }
    }
}
