package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class FavoriteClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  FavoriteClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Playback is paused first, whether the limit message is shown or the favourite action runs.
   */
  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_favorite");
    this.this$0.setPlayingState(false);
    // A selected button shows the limit message with the maximum selection in minutes.
    if (v.isSelected())
      this.this$0.showErrorDialog(this.this$0.activity.getString(R.string.recorded_video_manager_reach_max_favorite, new Object[] { Long.valueOf(this.this$0.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.this$0.startDownload(2);
  }
}
