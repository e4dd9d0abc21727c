/*
 * Click handler that sets the selection start to the timeline's center time, hides the time
 * selector, and restarts playback of the selected range, in that order.
 */
package com.arcsoft.closeli;

import android.view.View;

class SetStartTimeClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  SetStartTimeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_set_from");
    this.owner.timeline.setSelectedStartTime(this.owner.timeline.getCenterTime());
    this.owner.showTimelineSelector(false);
    this.owner.restartSelectedPlayback();
  }
}
