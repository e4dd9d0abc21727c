/*
 * Handles the result of a clip file info request, always stopping the stream first. On result 0,
 * the flag given at construction chooses what happens next. Any other result shows a failure
 * toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.task.ClipFileInfoListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

class ShareResultCallback implements ClipFileInfoListener {
  /**
   * True downloads the video and opens the recorded videos list; false shows a share dialog for
   * the clip.
   */
  final boolean refresh;
  final MediaPlayerController owner;

  ShareResultCallback(MediaPlayerController paramMediaPlayerController, boolean paramBoolean) {
    this.owner = paramMediaPlayerController;
    this.refresh = paramBoolean;
  }

  @Override
  public void onShareResult(int result, CoreCloudDef.CoreFileInfo paramCoreFileInfo) {
    this.owner.stopStream();
    if (result == 0)
    {
      if (this.refresh)
      {
        // Both branches build a RecordVideoInfo from the same core file info.
        this.owner.downloadVideo(RecordVideoInfo.fromCoreFileInfo(paramCoreFileInfo));
        this.owner.openRecordedVideos();
      }
      else
      {
        // The new dialog is stored in the controller's shareDialog field, replacing any earlier
        // one, and is tied to this camera's source id.
        this.owner.shareDialog = new ShareDialog(this.owner.activity, R.style.share_dialog_style, this.owner.cameraInfo.getSrcId());
        this.owner.shareDialog.setRecordVideoInfo(RecordVideoInfo.fromCoreFileInfo(paramCoreFileInfo), null, false, null);
        this.owner.shareDialog.show();
      }
    }
    else
      DeviceUtils.showToast(this.owner.activity, R.string.setting_failed);
  }
}
