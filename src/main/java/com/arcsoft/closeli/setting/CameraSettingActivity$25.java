/*
 * Opens the sensitivity dialog from the sensitivity item. It gathers from the profile the motion
 * and sound sensitivity values, their levels, the current motion regions, and the camera's support
 * flags and keys. Defaults fill in when the profile or a support entry is missing, and everything
 * is passed as dialog arguments. The dialog is stored in qualityDialog and activeDialogFragment,
 * which the paired callback clears when it writes the edited values back.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$25
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$25(CameraSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View v)
  {
    // Unlike the details click, the event here is logged only after the item passes the selected
    // check.
    if (this.activity.sensitivityItem.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      IPCamApplication.getInstance().logEvent("1_Settings_EnterSensitivity");
      // Without a profile these defaults stand: sensitivity 100 and 50, every feature unsupported
      // and no keys. Missing support info here means unsupported, the opposite of the details
      // dialog.
      int motionSensitivity = 100;
      int soundSensitivity = 50;
      boolean supportMotionSensitivity = false;
      String motionSensitivityKey = null;
      boolean supportSoundSensitivity = false;
      boolean supportMotionRegions = false;
      String motionRegionsKey = null;
      if (this.activity.profile != null) {
        motionSensitivity = this.activity.profile.iMotionSensitivity;
      }
      if (this.activity.profile != null) {
        soundSensitivity = this.activity.profile.iSoundSensitivity;
      }
      // Each support value needs the profile, its support block and the feature's own entry; if
      // any of them is null, the default above stays.
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.motionSensitivity != null)) {
        supportMotionSensitivity = this.activity.profile.cSupport.motionSensitivity.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.motionSensitivity != null)) {
        motionSensitivityKey = this.activity.profile.cSupport.motionSensitivity.supportKey;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.soundSensitivity != null)) {
        supportSoundSensitivity = this.activity.profile.cSupport.soundSensitivity.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.m_motionRegions != null)) {
        supportMotionRegions = this.activity.profile.cSupport.m_motionRegions.support;
      }
      if ((this.activity.profile != null) && (this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.m_motionRegions != null)) {
        motionRegionsKey = this.activity.profile.cSupport.m_motionRegions.supportKey;
      }
      Bundle localBundle = new Bundle();
      // These keys match the ones the result callback reads, so the dialog's edits come back under
      // the same names.
      localBundle.putParcelableArrayList("com.privarex.ipc.MotionRegionList", this.activity.motionRegions);
      localBundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      localBundle.putInt("com.privarex.ipc.AlertsMotionSensitive", motionSensitivity);
      // Levels are -1 without a profile; the callback ignores levels that are not positive, so
      // that value never overwrites a stored level.
      localBundle.putInt("com.privarex.ipc.AlertsMotionSensitivityLevel", this.activity.profile != null ? this.activity.profile.iMotionSensLevel : -1);
      localBundle.putInt("com.privarex.ipc.AlertsSoundSensitive", soundSensitivity);
      localBundle.putInt("com.privarex.ipc.AlertsSoundSensitivityLevel", this.activity.profile != null ? this.activity.profile.iSoundSensLevel : -1);
      localBundle.putBoolean("com.privarex.ipc.SupportMotionSensitivity", supportMotionSensitivity);
      localBundle.putString("com.privarex.ipc.SupportMotionSensitivityKey", motionSensitivityKey);
      localBundle.putBoolean("com.privarex.ipc.SupportSoundSensitivity", supportSoundSensitivity);
      localBundle.putBoolean("com.privarex.ipc.SupportMotionRegions", supportMotionRegions);
      localBundle.putString("com.privarex.ipc.SupportKeyMotionRegion", motionRegionsKey);
      // The callback created here dismisses this dialog and nulls both qualityDialog and
      // activeDialogFragment.
      this.activity.qualityDialog = new CameraSensitivityDialog(new CameraSettingActivity$25$1(this), this.activity);
      this.activity.qualityDialog.setArguments(localBundle);
      this.activity.qualityDialog.showDialog();
      this.activity.activeDialogFragment = this.activity.qualityDialog;
    }
  }
}
