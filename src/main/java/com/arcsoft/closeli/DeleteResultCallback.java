/*
 * Handles the outcome of a timeline section delete. Success clears the timeline selection and then
 * reloads the timeline. Failure stops the stream and shows a delete-failed toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.arcsoft.closeli.task.SectionDeleteListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class DeleteResultCallback implements SectionDeleteListener {
  final MediaPlayerController owner;

  DeleteResultCallback(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onSectionDeleted(TimeLineSectionDeleteTask paramTimeLineSectionDeleteTask, boolean success, int paramInt) {
    if (success)
    {
      this.owner.timeline.clearSelection();
      // Both flags are passed as true; what they select is decided inside reloadTimeline.
      this.owner.reloadTimeline(true, true);
    }
    else
    {
      this.owner.stopStream();
      DeviceUtils.showToast(this.owner.activity, R.string.recorded_video_manager_delete_failed);
    }
  }
}
