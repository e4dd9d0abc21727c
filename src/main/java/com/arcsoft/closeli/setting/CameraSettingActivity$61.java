/*
 * Confirms the night-vision choice. It logs one analytics event for the chosen nightVisionLevel,
 * then sends command 21 only when that level differs from the profile's iNightVision.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$61
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$61(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Levels 0 and 1 each get their own event; any other value, such as 2, is logged as the auto
    // night-mode event.
    if (owner.nightVisionLevel == 0) {
      IPCamApplication.getInstance().logEvent("1_Settings_TurnOffNightMode");
    } else if (owner.nightVisionLevel == 1) {
      IPCamApplication.getInstance().logEvent("1_Settings_TurnOnNightMode");
    } else {
      IPCamApplication.getInstance().logEvent("1_Settings_AutoNightMode");
    }
    // Picking the level already in the profile sends nothing, but the event above is still logged.
    if (owner.nightVisionLevel != owner.profile.iNightVision) {
      owner.sendCommand(21, owner.nightVisionLevel);
    }
    owner.dialog = null;
  }
}
