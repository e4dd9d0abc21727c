/*
 * Purchase result callback that always stops the stream first. On success it hides the center
 * panel, sets the camera's device status to 1, and broadcasts that status with the camera's source
 * id. On failure it shows an error toast and unchecks the settings switch.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;
import android.view.View;

class DeviceSwitchCallback implements PurchaseCallback {
  final MediaPlayerController owner;

  DeviceSwitchCallback(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onResult(String paramString, int paramInt1, int paramInt2, Object paramObject, int paramInt3) {
    this.owner.stopStream();
    // Only the last int argument decides success; the string, object and other ints are ignored.
    if (paramInt3 == 0)
    {
      this.owner.centerPanel.setVisibility(View.GONE);
      this.owner.cameraInfo.setDeviceStatus(1);
      Intent localIntent = new Intent("com.privarex.ipc.DeviceStatusChange");
      localIntent.putExtra("com.privarex.ipc.src", this.owner.cameraInfo.getSrcId());
      localIntent.putExtra("com.privarex.ipc.DeviceCurrentStatus", this.owner.cameraInfo.getDeviceStatus());
      this.owner.activity.sendBroadcast(localIntent);
    }
    else
    {
      DeviceUtils.showToast(this.owner.activity, R.string.msg_18);
      // Puts the switch back to unchecked so it matches the failed request.
      this.owner.settingsSwitch.setChecked(false, false);
    }
  }
}
