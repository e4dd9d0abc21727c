package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PermissionUtils;

class TalkClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  TalkClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Starts or stops audio talk only when TALK_PERMISSIONS pass the check with code 3.
   */
  @Override
  public void onClick(View paramView) {
    if (PermissionUtils.checkPermission(this.this$0.activity, PermissionUtils.TALK_PERMISSIONS, 3))
    {
      IPCamApplication.getInstance().logEvent("1_Video_AudioTalk");
      this.this$0.updateAudioTalk();
    }
  }
}
