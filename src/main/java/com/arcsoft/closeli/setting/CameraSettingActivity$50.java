/*
 * Opens CameraSettingMonitorActivity for this camera, passing the camera's source id as the src
 * extra.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$50
  implements View.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$50(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent(owner, CameraSettingMonitorActivity.class);
    intent.putExtra("com.privarex.ipc.src", owner.cameraInfo.getSrcId());
    owner.startActivity(intent);
  }
}
