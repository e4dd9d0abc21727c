package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.utils.TimeZoneUtils;

/**
 * Takes the result of the camera details dialog and copies the name, Wi-Fi network, time zone and
 * anti-flicker values back into the settings screen.
 */
class CameraSettingActivity$24$1
  implements ResultCallback
{
  final CameraSettingActivity$24 parent;
  
  CameraSettingActivity$24$1(CameraSettingActivity$24 param24)
  {
    this.parent = param24;
  }
  
  @Override
  public void onResult(Bundle paramBundle)
  {
    // Both references are cleared so the next click on the details item builds a new dialog.
    if (this.parent.activity.sensitivityDialog != null)
    {
      this.parent.activity.sensitivityDialog.dismissDialog();
      this.parent.activity.sensitivityDialog = null;
      this.parent.activity.activeDialogFragment = null;
    }
    // The name is looked up again through CameraManager by the source id in the bundle; if no
    // camera matches, the shown name stays unchanged.
    CameraInfo localCameraInfo = CameraManager.getInstance().getCamera(paramBundle.getString("com.privarex.ipc.src"));
    CameraSettingDetailsActivity.CameraSettingDetailsInfo localCameraSettingDetailsInfo = (CameraSettingDetailsActivity.CameraSettingDetailsInfo)paramBundle.getParcelable("com.privarex.ipc.ResultActionCameraDetals");
    if (localCameraInfo != null)
    {
      this.parent.activity.cameraInfo.setName(localCameraInfo.getName());
      this.parent.activity.cameraNameText.setText(this.parent.activity.cameraInfo.getName());
    }
    if ((localCameraSettingDetailsInfo != null) && (this.parent.activity.profile != null))
    {
      this.parent.activity.profile.sWifiNetWork = localCameraSettingDetailsInfo.getWifiNetworkName();
      this.parent.activity.profile.sTimeZone = localCameraSettingDetailsInfo.getTimeZone();
      this.parent.activity.profile.iAntiFlicker = localCameraSettingDetailsInfo.getAntiFlicker();
      this.parent.activity.timezonePlaceText.setText(TimeZoneUtils.getDisplayName(this.parent.activity, localCameraSettingDetailsInfo.getTimeZone()));
    }
    // Runs on every result, even when nothing was copied.
    this.parent.activity.onSettingDialogClosed();
  }
}
