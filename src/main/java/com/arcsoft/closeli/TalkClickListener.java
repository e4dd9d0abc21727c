/*
 * Click handler that logs an event and updates audio talk through the controller only when the
 * talk permission check with request code 3 passes. Otherwise it does nothing.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class TalkClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  TalkClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View paramView) {
    if (PermissionUtils.checkPermission(this.owner.activity, PermissionUtils.TALK_PERMISSIONS, 3))
    {
      IPCamApplication.getInstance().logEvent("1_Video_AudioTalk");
      this.owner.updateAudioTalk();
    }
  }
}
