package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;
import android.view.View;

class DeviceSwitchCallback implements PurchaseCallback {
  final MediaPlayerController this$0;

  DeviceSwitchCallback(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Only the last int argument is read as the result; 0 means success.
   */
  @Override
  public void onResult(String paramString, int paramInt1, int paramInt2, Object paramObject, int paramInt3) {
    this.this$0.stopStream();
    if (paramInt3 == 0)
    {
      this.this$0.centerPanel.setVisibility(View.GONE);
      // Status is set before broadcasting, so the extra carries the new value 1.
      this.this$0.cameraInfo.setDeviceStatus(1);
      Intent localIntent = new Intent("com.privarex.ipc.DeviceStatusChange");
      localIntent.putExtra("com.privarex.ipc.src", this.this$0.cameraInfo.getSrcId());
      localIntent.putExtra("com.privarex.ipc.DeviceCurrentStatus", this.this$0.cameraInfo.getDeviceStatus());
      this.this$0.activity.sendBroadcast(localIntent);
    }
    else
    {
      // On failure the switch turns back off.
      DeviceUtils.showToast(this.this$0.activity, R.string.msg_18);
      this.this$0.settingsSwitch.setChecked(false, false);
    }
  }
}
