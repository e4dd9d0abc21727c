package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

/**
 * Opens the sensitivity dialog with the current motion and sound settings.
 */
class CameraSettingActivity$25
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$25(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    if (this.activity.sensitivityItem.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      IPCamApplication.getInstance().logEvent("1_Settings_EnterSensitivity");
      // Used when no profile is loaded: motion 100, sound 50, no support and no keys.
      int i = 100;
      int j = 50;
      boolean bool1 = false;
      String str2 = null;
      boolean bool2 = false;
      boolean bool3 = false;
      String str3 = null;
      if (this.activity.profile != null) {
        i = this.activity.profile.iMotionSensitivity;
      }
      if (this.activity.profile != null) {
        j = this.activity.profile.iSoundSensitivity;
      }
      // Each support flag is read only when both cSupport and its own entry are non-null.
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.motionSensitivity != null)) {
        bool1 = this.activity.profile.cSupport.motionSensitivity.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.motionSensitivity != null)) {
        str2 = this.activity.profile.cSupport.motionSensitivity.supportKey;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.soundSensitivity != null)) {
        bool2 = this.activity.profile.cSupport.soundSensitivity.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.m_motionRegions != null)) {
        bool3 = this.activity.profile.cSupport.m_motionRegions.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.m_motionRegions != null)) {
        str3 = this.activity.profile.cSupport.m_motionRegions.supportKey;
      }
      Bundle localBundle = new Bundle();
      // The activity's own region list is passed; the result handler clears and refills it.
      localBundle.putParcelableArrayList("com.privarex.ipc.MotionRegionList", this.activity.motionRegions);
      localBundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      localBundle.putInt("com.privarex.ipc.AlertsMotionSensitive", i);
      // -1 means no level is known; the result handler ignores values that are not positive.
      localBundle.putInt("com.privarex.ipc.AlertsMotionSensitivityLevel", this.activity.profile != null ? this.activity.profile.iMotionSensLevel : -1);
      localBundle.putInt("com.privarex.ipc.AlertsSoundSensitive", j);
      localBundle.putInt("com.privarex.ipc.AlertsSoundSensitivityLevel", this.activity.profile != null ? this.activity.profile.iSoundSensLevel : -1);
      localBundle.putBoolean("com.privarex.ipc.SupportMotionSensitivity", bool1);
      localBundle.putString("com.privarex.ipc.SupportMotionSensitivityKey", str2);
      localBundle.putBoolean("com.privarex.ipc.SupportSoundSensitivity", bool2);
      localBundle.putBoolean("com.privarex.ipc.SupportMotionRegions", bool3);
      localBundle.putString("com.privarex.ipc.SupportKeyMotionRegion", str3);
      // qualityDialog holds this sensitivity dialog; its result comes back through $25$1.
      this.activity.qualityDialog = new CameraSensitivityDialog(new CameraSettingActivity$25$1(this), this.activity);
      this.activity.qualityDialog.setArguments(localBundle);
      this.activity.qualityDialog.showDialog();
      this.activity.activeDialogFragment = this.activity.qualityDialog;
    }
  }
}
