/*
 * XMPP response callback that always stops the stream first. Result code 0 hides the center panel,
 * sets the camera's device status to 1, and broadcasts the status change. Any other code shows an
 * error toast and unchecks the settings switch.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;
import android.view.View;

class XmppResultCallback implements XmppCallback {
  final MediaPlayerController owner;

  XmppResultCallback(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onResponse(String paramString, XmppMessage paramXmppMessage, XmppResponse paramXmppResponse) {
    this.owner.stopStream();
    // Only the response's result code is read; the string and message arguments are ignored.
    if (paramXmppResponse.getResultCode() == 0)
    {
      this.owner.centerPanel.setVisibility(View.GONE);
      this.owner.cameraInfo.setDeviceStatus(1);
      Intent localIntent = new Intent("com.privarex.ipc.DeviceStatusChange");
      localIntent.putExtra("com.privarex.ipc.src", this.owner.cameraInfo.getSrcId());
      localIntent.putExtra("com.privarex.ipc.DeviceCurrentStatus", this.owner.cameraInfo.getDeviceStatus());
      // The broadcast carries the status read back after setting it, so receivers get 1 along with
      // the source id.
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
