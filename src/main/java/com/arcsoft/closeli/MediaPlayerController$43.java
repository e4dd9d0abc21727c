/*
 * Reconciles player UI and stored camera data with camera command results, ignoring other cameras.
 * For command 1793, param 30 stores the quality chosen through channelIndex on success and
 * restores quality controls from the stored value on failure; param 68 sets isTalking on success
 * and flips the magic zoom toggle on failure.
 */
package com.arcsoft.closeli;

import android.widget.TextView;

import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class MediaPlayerController$43 implements PurchaseCallback {
    final MediaPlayerController controller;

    MediaPlayerController$43(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onResult(String srcId, int command, int param, Object data, int result) {
        // Source ids are compared ignoring case.
        if (this.controller.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
            // stopStream runs for every matching result before success is checked.
            this.controller.stopStream();
            if (result == 0) {
                if (command == 1793) {
                    if (param == 30) {
                        String quality = "";
                        // channelIndex 1 maps to On, 0 to Off, 2 to Auto; any other index stores
                        // an empty string.
                        if (this.controller.channelIndex == 1) {
                            quality = "On";
                        } else if (this.controller.channelIndex == 0) {
                            quality = "Off";
                        } else if (this.controller.channelIndex == 2) {
                            quality = "Auto";
                        }
                        this.controller.cameraInfo.setVideoQuality(quality);
                        // The database update follows the in-memory change so the saved camera
                        // carries the new quality.
                        DatabaseManager.getInstance().updateCamera(this.controller.cameraInfo);
                        // True only for index 1, the On setting.
                        this.controller.syncDeviceState(this.controller.channelIndex == 1);
                    } else if (param == 68) {
                        this.controller.isTalking = true;
                        // isTalking was just set, so this depends only on isCapturing; when it is
                        // set, both flags clear and stopStream runs again.
                        if (this.controller.isCapturing && this.controller.isTalking) {
                            this.controller.isCapturing = false;
                            this.controller.isTalking = false;
                            this.controller.stopStream();
                        }
                    }
                }
            } else {
                // The toast shows for any failed result on this camera, whatever the command.
                DeviceUtils.showToast(this.controller.activity, this.controller.activity.getString(R.string.msg_18));
                if (command == 1793) {
                    if (param == 30) {
                        this.controller.updateVideoQualityState(this.controller.cameraInfo.getVideoQuality());
                        this.controller.setBiterateSelection(this.controller.cameraInfo.getVideoQuality());
                        // Inverted from the success path: false only when the requested index was
                        // 1.
                        this.controller.syncDeviceState(this.controller.channelIndex != 1);
                        // The bitrate label follows the stored quality; a value other than On, Off
                        // or Auto leaves it unchanged.
                        if ("On".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_hd);
                        } else if ("Off".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_sd);
                        } else if ("Auto".equalsIgnoreCase(this.controller.cameraInfo.getVideoQuality())) {
                            ((TextView) this.controller.rootView.findViewById(R.id.player1_tv_current_biterate)).setText(R.string.setting_video_format_auto);
                        }
                    } else if (param == 68) {
                        this.controller.magicZoomToggle.setChecked(!this.controller.magicZoomToggle.isChecked());
                    }
                }
            }
        }
    }
}
