/*
 * Click handler that sets the selection end to the timeline's center time, hides the time
 * selector, and restarts playback of the selected range, in that order.
 */
package com.arcsoft.closeli;

import android.view.View;

class SetEndTimeClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  SetEndTimeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_set_from");
    this.owner.timeline.setSelectedEndTime(this.owner.timeline.getCenterTime());
    this.owner.showTimelineSelector(false);
    this.owner.restartSelectedPlayback();
  }
}
