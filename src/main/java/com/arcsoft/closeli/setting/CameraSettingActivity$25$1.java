package com.arcsoft.closeli.setting;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Writes the sensitivity dialog's result into the profile and the motion region list.
 */
class CameraSettingActivity$25$1
  implements ResultCallback
{
  final CameraSettingActivity$25 parent;
  
  CameraSettingActivity$25$1(CameraSettingActivity$25 param25)
  {
    this.parent = param25;
  }
  
  @Override
  public void onResult(Bundle paramBundle)
  {
    if (this.parent.activity.qualityDialog != null)
    {
      this.parent.activity.qualityDialog.dismissDialog();
      this.parent.activity.qualityDialog = null;
      this.parent.activity.activeDialogFragment = null;
    }
    if (this.parent.activity.profile != null)
    {
      // Defaults 100 and 50 match the values the click handler sends when no profile exists.
      this.parent.activity.profile.iMotionSensitivity = paramBundle.getInt("com.privarex.ipc.AlertsMotionSensitive", 100);
      this.parent.activity.profile.iSoundSensitivity = paramBundle.getInt("com.privarex.ipc.AlertsSoundSensitive", 50);
      int i = paramBundle.getInt("com.privarex.ipc.AlertsMotionSensitivityLevel", -1);
      int j = paramBundle.getInt("com.privarex.ipc.AlertsSoundSensitivityLevel", -1);
      // Only positive levels are stored; -1 (key missing) keeps the previous level.
      if (i > 0) {
        this.parent.activity.profile.iMotionSensLevel = i;
      }
      if (j > 0) {
        this.parent.activity.profile.iSoundSensLevel = j;
      }
      ArrayList localArrayList = paramBundle.getParcelableArrayList("com.privarex.ipc.MotionRegionList");
      // Cleared first, so a missing list leaves no regions instead of the old ones.
      this.parent.activity.motionRegions.clear();
      if (localArrayList != null) {
        this.parent.activity.motionRegions.addAll(localArrayList);
      }
      this.parent.activity.updateMotionSummary();
    }
    this.parent.activity.onSettingDialogClosed();
  }
}
