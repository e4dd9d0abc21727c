/*
 * Background task that waits for a downloaded clip to become editable, then opens
 * VideoEditActivity. doInBackground polls once a second for up to ten rounds, checking the file
 * from the task for clipUrl or else the clip's own path. onPostExecute opens the editor only if a
 * valid video was found and pendingDownload is still true. Any action that clears the flag in the
 * meantime therefore stops the launch.
 */
package com.arcsoft.closeli.widget;

import android.content.Intent;

import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.videoedit.VideoEditActivity;
import com.arcsoft.closeli.videoedit.VideoEditUtils;

class VideoClipController$26 extends BaseAsyncTask<Void, Void, Boolean> {
    final VideoClipController controller;

    VideoClipController$26(VideoClipController controller) {
        this.controller = controller;
    }

    // Polls for up to 10 seconds until the clip file is ready for editing
    protected Boolean pollVideoReady(Void... params) {
        // The local lock object only gives wait() a monitor. Nothing notifies it, so each wait is
        // a plain one-second pause.
        Object syncObject = new Object();
        // The loop runs at most ten rounds; a file that turns valid on the third check returns
        // true after about three seconds. Cancellation ends the loop early with false.
        for (long duration = 0; duration < 10000 && !isCancelled(); duration += 1000) {
            synchronized (syncObject) {
                try {
                    syncObject.wait(1000);
                    DownloadTask tempDownloadItem = this.controller.downloadManager.getDownloadTask(this.controller.clipUrl);
                    String filePath = tempDownloadItem != null ? tempDownloadItem.filePath : this.controller.currentClip.getFilePath();
                    if (filePath != null && VideoEditUtils.isValidVideo(filePath)) {
                        return Boolean.valueOf(true);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return Boolean.valueOf(false);
    }

    protected void openVideoEditor(Boolean isReady) {
        if (isReady.booleanValue() && this.controller.pendingDownload) {
            // The flag is cleared before launching, so one download request opens the editor at
            // most once.
            this.controller.pendingDownload = false;
            Intent intent = new Intent(this.controller.activity, VideoEditActivity.class);
            // Same extras as the edit button in $10, so the editor gets identical inputs on either
            // path.
            DownloadTask tempDownloadItem = this.controller.downloadManager.getDownloadTask(this.controller.clipUrl);
            if (tempDownloadItem != null) {
                intent.putExtra("videoFilePath", tempDownloadItem.filePath);
                intent.putExtra("videoTime", tempDownloadItem.videoTime);
            } else {
                intent.putExtra("videoFilePath", this.controller.currentClip.getFilePath());
                intent.putExtra("videoTime", this.controller.currentClip.getVideoTime());
            }
            intent.putExtra("videoTimeZone", this.controller.currentClip.getTimeZone());
            intent.putExtra("tempInfo", this.controller.currentClip);
            this.controller.activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return pollVideoReady(params);
    }

    @Override
    protected void onPostExecute(Boolean isReady) {
        openVideoEditor(isReady);
    }
}
