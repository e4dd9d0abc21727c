/*
 * Opens the private share dialog from the family item and passes it only the camera's source id. A
 * selected item blocks the click and reports failure instead.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$26
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$26(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.familyItem.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      IPCamApplication.getInstance().logEvent("1_Settings_EnterPrivateShare");
      // Any dialog still held in playModeDialog is dismissed first, so the field is free before
      // the new dialog replaces it.
      if (this.activity.playModeDialog != null)
      {
        this.activity.playModeDialog.dismissDialog();
        this.activity.playModeDialog = null;
      }
      // The paired callback dismisses this dialog and clears both fields when a result arrives.
      this.activity.playModeDialog = new PrivateShareDialog(new CameraSettingActivity$26$1(this), this.activity);
      Bundle localBundle = new Bundle();
      localBundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      this.activity.playModeDialog.setArguments(localBundle);
      this.activity.playModeDialog.showDialog();
      this.activity.activeDialogFragment = this.activity.playModeDialog;
    }
  }
}
