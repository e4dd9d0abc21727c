/*
 * UI-thread handler that updates the settings screen according to the message code. Codes 2 and 3
 * enable or disable the controls and refresh the menu, and code 4 is the camera-removal timeout.
 * Codes 6 and 9 show the fisheye install position and the record play mode and return them as the
 * activity result. Codes 7 and 8 show the SD card record mode and status. CameraSettingActivity$95
 * posts codes 2, 3 and 4, and any code not listed does nothing.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.Logger;
import com.privarex.ipc.R;

class CameraSettingActivity$94 extends Handler {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$94(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // Posted when a message arrives for this camera; code 3 is posted when a failure is
        // reported for it.
        if (message.what == 2) {
            this.activity.applyEnableState(true);
            this.activity.updateMenuState();
        }
        else if (message.what == 3) {
            this.activity.applyEnableState(false);
            this.activity.updateMenuState();
        }
        else if (message.what == 4) {
            // Fires 60 seconds after a DeleteCamera event unless that event is re-sent; the screen
            // then treats the camera as deleted without waiting further.
            Logger.log("CameraSetting", "removecamera--receive: RemoveCameraTimeout");
            this.activity.dismissProgress();
            this.activity.broadcastDeleteCamera();
        }
        else if (message.what == 6) {
            if (this.activity.installModeText != null && this.activity.profile != null) {
                // Install position 1 shows the top label; any other value shows the wall label.
                this.activity.installModeText.setText((this.activity.profile.iFisheyeInstallPos == 1) ? R.string.setting_install_mode_top : R.string.setting_install_mode_wall);
                final Intent intent = new Intent();
                intent.putExtra("com.privarex.ipc.FisheyeInstallPos", this.activity.profile.iFisheyeInstallPos);
                // The value -1 is Activity.RESULT_OK; a later message 6 or 9 replaces this result,
                // so only the last one set is returned.
                this.activity.setResult(-1, intent);
            }
        }
        else if (message.what == 9) {
            if (this.activity.recordPlayModeText != null && this.activity.profile != null) {
                // Play record mode 2 shows the SD card label; any other value shows the cloud
                // label.
                this.activity.recordPlayModeText.setText((this.activity.cameraInfo.getPlayRecordMode() == 2) ? R.string.setting_block_eye_plus_sd_card_see_record_model_with_sd_card : R.string.setting_block_eye_plus_sd_card_see_record_model_with_cloud);
                final Intent intent2 = new Intent();
                intent2.putExtra("com.privarex.ipc.PlayRecordMode", this.activity.cameraInfo.getPlayRecordMode());
                this.activity.setResult(-1, intent2);
            }
        }
        else if (message.what == 7) {
            // With no text view nothing is set; with a text view but no profile or SD card data,
            // event mode is shown.
            if (this.activity.recordModeText == null || this.activity.profile == null || this.activity.profile.cSDCard == null) {
                if (this.activity.recordModeText != null) {
                    this.activity.recordModeText.setText(R.string.setting_record_mode_event);
                }
                return;
            }
            // Value 1 shows none and 3 shows continuous; 2 and any value outside 1 to 3 show
            // event.
            switch (this.activity.profile.cSDCard.recordModel) {
                default: {
                    this.activity.recordModeText.setText(R.string.setting_record_mode_event);
                    break;
                }
                case 1: {
                    this.activity.recordModeText.setText(R.string.setting_record_mode_none);
                    break;
                }
                case 2: {
                    this.activity.recordModeText.setText(R.string.setting_record_mode_event);
                    break;
                }
                case 3: {
                    this.activity.recordModeText.setText(R.string.setting_record_mode_continuous);
                    return;
                }
            }
        }
        else if (message.what == 8) {
            if (this.activity.sdcardStatusText == null || this.activity.profile == null || this.activity.profile.cSDCard == null) {
                if (this.activity.sdcardStatusText != null) {
                    this.activity.sdcardStatusText.setText(R.string.setting_sdcard_status_none);
                }
                return;
            }
            // Status 3 shows normal and 2 shows abnormal; 1 and any unknown value show none.
            switch (this.activity.profile.cSDCard.status) {
                default: {
                    this.activity.sdcardStatusText.setText(R.string.setting_sdcard_status_none);
                    break;
                }
                case 1: {
                    this.activity.sdcardStatusText.setText(R.string.setting_sdcard_status_none);
                    break;
                }
                case 2: {
                    this.activity.sdcardStatusText.setText(R.string.setting_sdcard_status_unnormal);
                    break;
                }
                case 3: {
                    this.activity.sdcardStatusText.setText(R.string.setting_sdcard_status_normal);
                    return;
                }
            }
        }
    }
}
