/*
 * Forwards the buzzer switch state to the camera as command 89 with the new checked value, for
 * both on and off. It logs an analytics event only when the switch is turned off.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$49
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$49(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (!paramBoolean) {
      IPCamApplication.getInstance().logEvent("1_Settings_TurnOffBuzzer");
    }
    owner.sendCommand(89, paramBoolean);
  }
}
