package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

/**
 * Opens the camera details dialog unless the details item is selected.
 */
class CameraSettingActivity$24
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$24(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().logEvent("1_Settings_Details");
    // A selected item counts as blocked and only shows the failure message.
    if (this.activity.cameraDetailsItem.isSelected())
    {
      this.activity.showOperationFailed();
    }
    else
    {
      // Stays null when no profile is loaded, so the dialog gets a null details object under this
      // key.
      CameraSettingDetailsActivity.CameraSettingDetailsInfo localCameraSettingDetailsInfo = null;
      if (this.activity.profile != null)
      {
        localCameraSettingDetailsInfo = new CameraSettingDetailsActivity.CameraSettingDetailsInfo();
        localCameraSettingDetailsInfo.setTimeZone(this.activity.profile.sTimeZone);
        localCameraSettingDetailsInfo.setWifiNetworkName(this.activity.profile.sWifiNetWork);
        localCameraSettingDetailsInfo.setDeviceId(this.activity.profile.sDeviceId);
        localCameraSettingDetailsInfo.setMacAddress(this.activity.profile.sMacAddress);
        localCameraSettingDetailsInfo.setAntiFlicker(this.activity.profile.iAntiFlicker);
        // Each feature counts as supported when the camera reports no support info
        localCameraSettingDetailsInfo.setSupportAntiFlicker(((this.activity.profile.cSupport != null) && (this.activity.profile.cSupport.antiFlicker != null)) ? this.activity.profile.cSupport.antiFlicker.support : true);
        // Unlike anti-flicker, these flags only need cSupport itself to be non-null.
        localCameraSettingDetailsInfo.setSupportWifiNetwork(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.wifiNetWork : true);
        localCameraSettingDetailsInfo.setSupportDeviceId(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.deviceId : true);
        localCameraSettingDetailsInfo.setSupportTimeZone(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.timeZone : true);
        localCameraSettingDetailsInfo.setSupportMacAddress(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.macAddress : true);
        localCameraSettingDetailsInfo.setSupportTitle(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.title : true);
      }
      Bundle localBundle = new Bundle();
      localBundle.putParcelable("com.privarex.ipc.ResultActionCameraDetals", localCameraSettingDetailsInfo);
      localBundle.putString("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
      localBundle.putBoolean("com.privarex.ipc.isGateway", this.activity.isGateway);
      // The callback keeps this listener so it can reach the activity when the dialog returns.
      this.activity.sensitivityDialog = new CameraDetailsDialog(new CameraSettingActivity$24$1(this), this.activity);
      this.activity.sensitivityDialog.setArguments(localBundle);
      this.activity.sensitivityDialog.showDialog();
      // activeDialogFragment tracks the dialog on screen; the result callback resets it to null.
      this.activity.activeDialogFragment = this.activity.sensitivityDialog;
    }
  }
}
