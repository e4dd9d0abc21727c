package com.arcsoft.closeli;

import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.arcsoft.closeli.task.SectionDeleteListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class DeleteResultCallback implements SectionDeleteListener {
  final MediaPlayerController this$0;

  DeleteResultCallback(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * The int argument is ignored; only the success flag decides the path.
   */
  @Override
  public void onSectionDeleted(TimeLineSectionDeleteTask paramTimeLineSectionDeleteTask, boolean success, int paramInt) {
    if (success)
    {
      // The selection is cleared before the follow-up call, so that call sees no selected range.
      this.this$0.timeline.clearSelection();
      this.this$0.reloadTimeline(true, true);
    }
    else
    {
      // On failure the stream is stopped and a toast shown.
      this.this$0.stopStream();
      DeviceUtils.showToast(this.this$0.activity, R.string.recorded_video_manager_delete_failed);
    }
  }
}
