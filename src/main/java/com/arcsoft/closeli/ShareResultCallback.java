package com.arcsoft.closeli;

import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.task.ClipFileInfoListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.coreapi.sdk.CoreCloudDef;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

class ShareResultCallback implements ClipFileInfoListener {
  final boolean refresh;
  final MediaPlayerController this$0;

  ShareResultCallback(MediaPlayerController paramMediaPlayerController, boolean paramBoolean) {
    this.this$0 = paramMediaPlayerController;
    this.refresh = paramBoolean;
  }

  /**
   * The stream is stopped first on every result. Any non-zero result shows the generic failure
   * toast.
   */
  @Override
  public void onShareResult(int result, CoreCloudDef.CoreFileInfo paramCoreFileInfo) {
    this.this$0.stopStream();
    if (result == 0)
    {
      if (this.refresh)
      {
        // With refresh, the new file is handed over and the recorded videos screen opens.
        this.this$0.downloadVideo(RecordVideoInfo.fromCoreFileInfo(paramCoreFileInfo));
        this.this$0.openRecordedVideos();
      }
      else
      {
        // Each share builds a new dialog and replaces the stored one.
        this.this$0.shareDialog = new ShareDialog(this.this$0.activity, R.style.share_dialog_style, this.this$0.cameraInfo.getSrcId());
        this.this$0.shareDialog.setRecordVideoInfo(RecordVideoInfo.fromCoreFileInfo(paramCoreFileInfo), null, false, null);
        this.this$0.shareDialog.show();
      }
    }
    else
      DeviceUtils.showToast(this.this$0.activity, R.string.setting_failed);
  }
}
