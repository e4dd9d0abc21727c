package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class ShareClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  ShareClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Analytics is logged and playback paused before either branch runs.
   */
  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_share");
    this.this$0.setPlayingState(false);
    // A selected button shows the limit message with the maximum selection in minutes instead of
    // sharing.
    if (v.isSelected())
      this.this$0.showErrorDialog(this.this$0.activity.getString(R.string.recorded_video_manager_reach_max_share, new Object[] { Long.valueOf(this.this$0.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.this$0.startDownload(0);
  }
}
