/*
 * Click handler for the timeline favorite button. It logs an event and pauses playback, then
 * starts a download with mode 2, unless the view is selected.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class FavoriteClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  FavoriteClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_favorite");
    this.owner.setPlayingState(false);
    // When selected, the error dialog reports the timeline's maximum selection length in minutes
    // instead.
    if (v.isSelected())
      this.owner.showErrorDialog(this.owner.activity.getString(R.string.recorded_video_manager_reach_max_favorite, new Object[] { Long.valueOf(this.owner.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.owner.startDownload(2);
  }
}
