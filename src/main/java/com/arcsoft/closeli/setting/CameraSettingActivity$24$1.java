/*
 * Handles the result of the camera details dialog that the details item opens. It first dismisses
 * the dialog and clears the activity's references to it. It then copies back the camera name,
 * found by the result's source id, and the edited Wi-Fi network, time zone and anti-flicker values
 * into the activity's camera info, profile and labels. Last, it tells the activity that the
 * setting dialog closed.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.utils.TimeZoneUtils;

class CameraSettingActivity$24$1
  implements ResultCallback
{
  final CameraSettingActivity$24 parent;
  
  CameraSettingActivity$24$1(CameraSettingActivity$24 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void onResult(Bundle result)
  {
    // Both fields are cleared together because the opening click stores the same dialog in
    // sensitivityDialog and activeDialogFragment.
    if (this.parent.activity.sensitivityDialog != null)
    {
      this.parent.activity.sensitivityDialog.dismissDialog();
      this.parent.activity.sensitivityDialog = null;
      this.parent.activity.activeDialogFragment = null;
    }
    // The name comes from the camera registry, not the bundle; if no camera matches the source id,
    // the name and its label stay unchanged.
    CameraInfo camera = CameraManager.getInstance().getCamera(result.getString("com.privarex.ipc.src"));
    CameraSettingDetailsActivity.CameraSettingDetailsInfo detailsInfo = (CameraSettingDetailsActivity.CameraSettingDetailsInfo)result.getParcelable("com.privarex.ipc.ResultActionCameraDetals");
    if (camera != null)
    {
      this.parent.activity.cameraInfo.setName(camera.getName());
      this.parent.activity.cameraNameText.setText(this.parent.activity.cameraInfo.getName());
    }
    // Skipped when either is null; the opening click puts null details into the arguments when no
    // profile had loaded.
    if ((detailsInfo != null) && (this.parent.activity.profile != null))
    {
      this.parent.activity.profile.sWifiNetWork = detailsInfo.getWifiNetworkName();
      this.parent.activity.profile.sTimeZone = detailsInfo.getTimeZone();
      this.parent.activity.profile.iAntiFlicker = detailsInfo.getAntiFlicker();
      this.parent.activity.timezonePlaceText.setText(TimeZoneUtils.getDisplayName(this.parent.activity, detailsInfo.getTimeZone()));
    }
    this.parent.activity.onSettingDialogClosed();
  }
}
