package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.playback.StreamListener;

/**
 * The monitor screen's live stream session listener: the stream stops being wanted once the
 * screen is closing.
 */
class DeviceStreamListener implements StreamListener {
    final CameraSettingMonitorActivity activity;

    DeviceStreamListener(CameraSettingMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return activity.isFinishing();
    }
}
