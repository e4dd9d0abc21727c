/*
 * Click handler for the timeline download button. It logs two events and pauses playback, then
 * either starts a download with mode 1 or shows an error.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class DownloadClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  DownloadClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    IPCamApplication.getInstance().logEvent("Timeline_manager_download");
    IPCamApplication.getInstance().logEvent("1_Video_MakeClip");
    this.owner.setPlayingState(false);
    // A selected view goes to the error dialog, whose message is filled with the timeline's
    // maximum selection length in minutes.
    if (v.isSelected())
      this.owner.showErrorDialog(this.owner.activity.getString(R.string.recorded_video_manager_reach_max_download, new Object[] { Long.valueOf(this.owner.timeline.getMaxSelectionDurationInMunite()) }));
    else
      this.owner.startDownload(1);
  }
}
