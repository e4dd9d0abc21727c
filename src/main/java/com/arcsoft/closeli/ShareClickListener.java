/*
 * Click handler for the timeline share button. It logs an event and pauses playback, then starts a
 * download with mode 0, unless the view is selected.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class ShareClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  ShareClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_share");
    this.owner.setPlayingState(false);
    // When selected, the error dialog reports the timeline's maximum selection length in minutes
    // instead.
    if (v.isSelected())
      this.owner.showErrorDialog(this.owner.activity.getString(R.string.recorded_video_manager_reach_max_share, new Object[] { Long.valueOf(this.owner.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.owner.startDownload(0);
  }
}
