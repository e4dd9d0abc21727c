/*
 * Writes the result of the sensitivity dialog back onto the settings activity. After dismissing
 * the dialog held in qualityDialog and clearing activeDialogFragment, it copies motion and sound
 * sensitivity, their levels and the motion region list into the profile and the activity's region
 * list. It then refreshes the motion summary and signals that the dialog closed.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import java.util.ArrayList;

class CameraSettingActivity$25$1
  implements ResultCallback
{
  final CameraSettingActivity$25 parent;
  
  CameraSettingActivity$25$1(CameraSettingActivity$25 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onResult(Bundle result)
  {
    if (this.parent.activity.qualityDialog != null)
    {
      this.parent.activity.qualityDialog.dismissDialog();
      this.parent.activity.qualityDialog = null;
      this.parent.activity.activeDialogFragment = null;
    }
    if (this.parent.activity.profile != null)
    {
      // If a key is missing, motion falls back to 100 and sound to 50, the same defaults the
      // opening click uses when there is no profile.
      this.parent.activity.profile.iMotionSensitivity = result.getInt("com.privarex.ipc.AlertsMotionSensitive", 100);
      this.parent.activity.profile.iSoundSensitivity = result.getInt("com.privarex.ipc.AlertsSoundSensitive", 50);
      // Levels default to -1 and only positive values are stored, so a missing or zero level keeps
      // the previous one: a level of 3 replaces it, 0 does not.
      int motionSensLevel = result.getInt("com.privarex.ipc.AlertsMotionSensitivityLevel", -1);
      int soundSensLevel = result.getInt("com.privarex.ipc.AlertsSoundSensitivityLevel", -1);
      if (motionSensLevel > 0) {
        this.parent.activity.profile.iMotionSensLevel = motionSensLevel;
      }
      if (soundSensLevel > 0) {
        this.parent.activity.profile.iSoundSensLevel = soundSensLevel;
      }
      ArrayList regions = result.getParcelableArrayList("com.privarex.ipc.MotionRegionList");
      // The list is cleared before the copy, so a result without regions empties the activity's
      // list instead of keeping the old entries.
      this.parent.activity.motionRegions.clear();
      if (regions != null) {
        this.parent.activity.motionRegions.addAll(regions);
      }
      this.parent.activity.updateMotionSummary();
    }
    // This runs even without a profile, so the close is signalled either way.
    this.parent.activity.onSettingDialogClosed();
  }
}
