/*
 * Opens the camera details dialog when the details item is clicked. It copies the activity's
 * profile into a details object, including which fields the camera supports. It packs that object
 * with the camera's source id and gateway flag into the dialog arguments. The dialog is stored in
 * sensitivityDialog and activeDialogFragment, and the paired result callback reads the same bundle
 * keys back and clears both fields.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$24
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$24(CameraSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View v)
  {
    // This is logged on every click, before the selected check, so rejected clicks are counted
    // too.
    IPCamApplication.getInstance().logEvent("1_Settings_Details");
    // A selected item counts as blocked: the click only reports failure and no dialog opens.
    if (this.activity.cameraDetailsItem.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      // This stays null when no profile has loaded, so the dialog then receives null details under
      // that key.
      CameraSettingDetailsActivity.CameraSettingDetailsInfo detailsInfo = null;
      if (this.activity.profile != null)
      {
        detailsInfo = new CameraSettingDetailsActivity.CameraSettingDetailsInfo();
        detailsInfo.setTimeZone(this.activity.profile.sTimeZone);
        detailsInfo.setWifiNetworkName(this.activity.profile.sWifiNetWork);
        detailsInfo.setDeviceId(this.activity.profile.sDeviceId);
        detailsInfo.setMacAddress(this.activity.profile.sMacAddress);
        detailsInfo.setAntiFlicker(this.activity.profile.iAntiFlicker);
        // Each feature counts as supported when the camera reports no support info
        detailsInfo.setSupportAntiFlicker(((this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.antiFlicker != null)) ? this.activity.profile.cSupport.antiFlicker.support : true);
        detailsInfo.setSupportWifiNetwork(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.wifiNetWork : true);
        detailsInfo.setSupportDeviceId(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.deviceId : true);
        detailsInfo.setSupportTimeZone(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.timeZone : true);
        detailsInfo.setSupportMacAddress(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.macAddress : true);
        detailsInfo.setSupportTitle(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.title : true);
      }
      // The details and source id keys are the ones the result callback reads; renaming either one
      // breaks the write-back.
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("com.privarex.ipc.ResultActionCameraDetals", detailsInfo);
      localBundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      localBundle.putBoolean("com.privarex.ipc.isGateway", this.activity.isGateway);
      // The callback holds this listener so it can reach the activity and clear this dialog when
      // the result arrives.
      this.activity.sensitivityDialog = new CameraDetailsDialog(new CameraSettingActivity$24$1(this), this.activity);
      this.activity.sensitivityDialog.setArguments(localBundle);
      this.activity.sensitivityDialog.showDialog();
      this.activity.activeDialogFragment = this.activity.sensitivityDialog;
    }
  }
}
