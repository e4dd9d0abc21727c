package com.arcsoft.closeli;

import com.arcsoft.closeli.task.TimeLineClipListener;
import com.arcsoft.closeli.task.TimeLineMakeClipTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

/**
 * Handles the clip result for the action code passed at construction.
 */
class CloudOperationCallback implements TimeLineClipListener {
  final int action;
  final MediaPlayerController this$0;

  CloudOperationCallback(MediaPlayerController paramMediaPlayerController, int paramInt) {
    this.this$0 = paramMediaPlayerController;
    this.action = paramInt;
  }

  @Override
  public void onClipResult(TimeLineMakeClipTask task, boolean success, int errorcode, long[] fileIds) {
    // Only the first file id is used. A success with another action code does nothing.
    if ((success) && (fileIds != null) && (fileIds.length > 0)) {
      if (action == 0) {
        this.this$0.queryRecordAt(fileIds[0], false);
      } else if (action == 1) {
        this.this$0.queryRecordAt(fileIds[0], true);
      } else if (action == 2) {
        this.this$0.stopStream();
        this.this$0.openRecordedVideos();
      }
    } else if (errorcode == 20041) {
      this.this$0.stopStream();
      DeviceUtils.showToast(this.this$0.activity, R.string.recorded_video_manager_cloud_spase_used_up);
    } else {
      this.this$0.stopStream();
      DeviceUtils.showToast(this.this$0.activity, R.string.setting_failed);
    }
  }
}
