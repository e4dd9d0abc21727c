package com.arcsoft.closeli;

import android.view.View;

class SetEndTimeClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  SetEndTimeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_set_from");
    // The timeline's centre time becomes the selection end, and playback restarts from the new
    // range.
    this.this$0.timeline.setSelectedEndTime(this.this$0.timeline.getCenterTime());
    this.this$0.showTimelineSelector(false);
    this.this$0.restartSelectedPlayback();
  }
}
