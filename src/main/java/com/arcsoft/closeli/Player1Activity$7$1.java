/*
 * Runs on the UI thread with fresh device info. It updates the activity's camera from that info,
 * refreshes the panel, and starts live preview when every listed condition holds.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.esd.DeviceInfo;

class Player1Activity$7$1 implements Runnable{

    final /*synthetic*/ Player1Activity$7 owner;
    final /*synthetic*/ DeviceInfo deviceInfo;

    Player1Activity$7$1(Player1Activity$7 owner, DeviceInfo deviceInfo) {
        this.owner = owner;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        // Does nothing once the activity is finishing.
        if (!owner.activity.isFinishing()) {
            CameraInfo camera = CameraInfo.fromDeviceInfo(deviceInfo, null);
            owner.activity.camera.update(camera, null);
            owner.activity.controlPanel.refreshCameraInfo();
            // For full-relay cameras, online state comes from the camera itself; for other cameras
            // it comes from P2pManager.
            boolean pushReady = owner.activity.camera.isFullRelay() ? owner.activity.camera.isOnline() : P2pManager.isOnline(owner.activity.camera.getSrcId());
            // Preview starts only when no firmware update is running, the camera is online,
            // visible is set, the callback was delayed, the schedule is on and preview has not
            // started yet. Otherwise those flags are logged.
            if (!owner.activity.controlPanel.isUpdatingFirmware() &&
                    pushReady &&
                    owner.activity.visible &&
                    owner.delayed &&
                    owner.activity.camera.isScheduleOn() &&
                    !owner.activity.previewStarted) {
                owner.activity.startLiveStream(owner.activity.camera.getSrcId());
            } else {
                Logger.log("Player1Activity", String.format("skip live preview, update=[%s], online=[%s], show=[%s], delay=[%s], schedule=[%s]",
                        owner.activity.controlPanel.isUpdatingFirmware(),
                        pushReady,
                        owner.activity.visible,
                        owner.delayed,
                        owner.activity.camera.isScheduleOn()));
            }
        }
    }
}
