/*
 * Click handler for the selected timeline range. With a current player, it copies that player's
 * playing state into the controller. With no player, it starts playing records between the
 * timeline's selected start and end.
 */
package com.arcsoft.closeli;

import android.view.View;

class SaveRangeClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  SaveRangeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    VideoPlayer localVideoPlayer = this.owner.getStreamStatus();
    if (localVideoPlayer != null)
      this.owner.setPlayingState(((LivePlayer)localVideoPlayer).isPlaying());
    else
      this.owner.playRecordsInRange(this.owner.timeline.getSelectedStartTime(), this.owner.timeline.getSelectedEndTime());
  }
}
