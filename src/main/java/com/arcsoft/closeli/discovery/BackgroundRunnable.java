package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.Logger;

/**
 * Runs beside a time zone query of DeviceSettingManager (the query itself is GetTimeZoneTask):
 * notes in the log that the camera is being asked.
 */
class BackgroundRunnable implements Runnable {
    final DeviceSettingManager manager;

    BackgroundRunnable(DeviceSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.log("DeviceSettingTask", "time zone query started, context=" + manager.context);
    }
}
