/*
 * Opens the local storage status screen for the camera and sends the SD card status with it.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$36
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$36(CameraSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, CameraSettingEyePlusLocalStorageStatusActivity.class);
    intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
    // Without a profile or its SD card info, the status sent is the fixed value 1 instead of one
    // read from the camera.
    if ((this.activity.profile != null) && (this.activity.profile.cSDCard != null)) {
      intent.putExtra("com.privarex.ipc.Setting_sdcard_status", this.activity.profile.cSDCard.status);
    } else {
      intent.putExtra("com.privarex.ipc.Setting_sdcard_status", 1);
    }
    this.activity.startActivityForResult(intent, 0);
  }
}
