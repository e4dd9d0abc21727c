/*
 * Receives the result of a timeline clip task and routes it back into the controller, using the
 * action code fixed at construction: a successful clip's first file id is used, and any failure
 * stops the stream and shows a toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.task.TimeLineClipListener;
import com.arcsoft.closeli.task.TimeLineMakeClipTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class CloudOperationCallback implements TimeLineClipListener {
  /**
   * Action code: 0 and 1 query the record at the first file id, passing false or true. 2 stops the
   * stream and opens the recorded videos. Other values do nothing on success.
   */
  final int action;
  final MediaPlayerController owner;

  CloudOperationCallback(MediaPlayerController paramMediaPlayerController, int paramInt) {
    this.owner = paramMediaPlayerController;
    this.action = paramInt;
  }

  @Override
  public void onClipResult(TimeLineMakeClipTask task, boolean success, int errorcode, long[] fileIds) {
    if ((success) && (fileIds != null) && (fileIds.length > 0)) {
      if (action == 0) {
        this.owner.queryRecordAt(fileIds[0], false);
      } else if (action == 1) {
        this.owner.queryRecordAt(fileIds[0], true);
      } else if (action == 2) {
        this.owner.stopStream();
        this.owner.openRecordedVideos();
      }
    } else if (errorcode == 20041) {
      this.owner.stopStream();
      DeviceUtils.showToast(this.owner.activity, R.string.recorded_video_manager_cloud_spase_used_up);
    } else {
      this.owner.stopStream();
      DeviceUtils.showToast(this.owner.activity, R.string.setting_failed);
    }
  }
}
