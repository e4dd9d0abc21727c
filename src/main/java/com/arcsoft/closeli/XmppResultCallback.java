package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;
import android.view.View;

class XmppResultCallback implements XmppCallback {
  final MediaPlayerController this$0;

  XmppResultCallback(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * The stream is stopped in both branches before the result is handled.
   */
  @Override
  public void onResponse(String paramString, XmppMessage paramXmppMessage, XmppResponse paramXmppResponse) {
    this.this$0.stopStream();
    // Result code 0 hides the centre panel, sets status 1, and broadcasts it with the camera src.
    if (paramXmppResponse.getResultCode() == 0)
    {
      this.this$0.centerPanel.setVisibility(View.GONE);
      this.this$0.cameraInfo.setDeviceStatus(1);
      Intent localIntent = new Intent("com.privarex.ipc.DeviceStatusChange");
      localIntent.putExtra("com.privarex.ipc.src", this.this$0.cameraInfo.getSrcId());
      localIntent.putExtra("com.privarex.ipc.DeviceCurrentStatus", this.this$0.cameraInfo.getDeviceStatus());
      this.this$0.activity.sendBroadcast(localIntent);
    }
    else
    {
      // On failure a toast is shown and the switch is reset off.
      DeviceUtils.showToast(this.this$0.activity, R.string.msg_18);
      this.this$0.settingsSwitch.setChecked(false, false);
    }
  }
}
