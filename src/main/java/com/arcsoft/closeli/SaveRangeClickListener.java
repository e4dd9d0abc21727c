package com.arcsoft.closeli;

import android.view.View;

/**
 * Resumes the player when one exists, or else plays the timeline selection.
 */
class SaveRangeClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  SaveRangeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    VideoPlayer localVideoPlayer = this.this$0.getStreamStatus();
    // The current player must be a LivePlayer, or the cast throws. Playing state follows whether
    // it is live streaming.
    if (localVideoPlayer != null)
      this.this$0.setPlayingState(((LivePlayer)localVideoPlayer).isPlaying());
    else
      this.this$0.playRecordsInRange(this.this$0.timeline.getSelectedStartTime(), this.this$0.timeline.getSelectedEndTime());
  }
}
