package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class DownloadClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  DownloadClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Two analytics events are logged on every click, whether or not the download starts.
   */
  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_download");
    IPCamApplication.getInstance().logEvent("1_Video_MakeClip");
    this.this$0.setPlayingState(false);
    // A selected button shows the limit message with the maximum selection in minutes instead of
    // downloading.
    if (v.isSelected())
      this.this$0.showErrorDialog(this.this$0.activity.getString(R.string.recorded_video_manager_reach_max_download, new Object[] { Long.valueOf(this.this$0.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.this$0.startDownload(1);
  }
}
