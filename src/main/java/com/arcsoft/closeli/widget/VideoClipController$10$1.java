/*
 * Positive-button handler of the edit prompt shown for a clip that is not yet downloaded. It
 * starts downloading the current clip, or shows a no-storage toast when the download directory
 * does not exist.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;

import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.privarex.ipc.R;

class VideoClipController$10$1 implements DialogInterface.OnClickListener {
    final VideoClipController$10 listener;

    VideoClipController$10$1(VideoClipController$10 this$1) {
        this.listener = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DownloadService.getDownloadDir().exists()) {
            // Marks that an edit is waiting on this download. Other actions on the controller
            // reset this flag, and $26 opens the editor only while it is still true.
            this.listener.controller.pendingDownload = true;
            String url = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), this.listener.controller.currentClip, true);
            // Type 100 clips are sent as download type 1 and all others as 0. The second URL,
            // built with false, goes in the same position as the thumb value in the save branch of
            // $10.
            DownloadService.startDownload(this.listener.controller.activity, this.listener.controller.currentClip.getType() == 100 ? 1 : 0, this.listener.controller.currentClip.getTitle(), url, RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), this.listener.controller.currentClip, false), this.listener.controller.currentClip.getStartTime(), this.listener.controller.currentClip.getEndTime());
            return;
        }
        DeviceUtils.showToast(this.listener.controller.activity, this.listener.controller.activity.getResources().getString(R.string.no_sdcard_img));
    }
}
