/*
 * Dispatches the clip action buttons: share, edit, save, rename, delete and more. Phone and tablet
 * button ids are routed to the same branch. The share, rename, delete and more branches first
 * clear pendingDownload and pause playback through doPause before opening a dialog or another
 * screen. Edit opens VideoEditActivity directly when the clip is downloaded, or otherwise asks to
 * download it first. Save starts, restarts or pauses a download through DownloadService and the
 * controller's downloadManager, and records the clip URL in clipUrl so other callbacks can find
 * the task.
 */
package com.arcsoft.closeli.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.videoedit.VideoEditActivity;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.privarex.ipc.R;

import java.io.File;

class VideoClipController$10 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$10(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Each branch accepts either of two ids, so both layouts share one handler. A view
        // matching none of the ids does nothing.
        if (view.getId() == R.id.action_share || view.getId() == R.id.tablet_actions_share) {
            IPCamApplication.getInstance().logEvent("1_Favorite_ShareVideo");
            if (this.controller.currentClip != null) {
                // Clearing the flag stops a waiting edit from opening the editor once a download
                // finishes, because $26 checks it before launching.
                this.controller.pendingDownload = false;
                this.controller.doPause();
                this.controller.shareClip(this.controller.currentClip);
            }
        } else if (view.getId() == R.id.action_edit || view.getId() == R.id.tablet_actions_edit) {
            // Playback pauses even when editing is turned off in AppConfig, and in that case
            // nothing else happens.
            this.controller.doPause();
            if (AppConfig.editEnabled) {
                // isDownloaded decides between opening the editor now and offering a download
                // first.
                if (this.controller.isDownloaded) {
                    this.controller.pendingDownload = false;
                    Intent intent = new Intent(this.controller.activity, VideoEditActivity.class);
                    // A task in downloadManager for clipUrl supplies the local file path and video
                    // time. With no such task, the values stored on the clip itself are used.
                    DownloadTask tempDownloadItem = this.controller.downloadManager.getDownloadTask(this.controller.clipUrl);
                    if (tempDownloadItem != null) {
                        intent.putExtra("videoFilePath", tempDownloadItem.filePath);
                        intent.putExtra("videoTime", tempDownloadItem.videoTime);
                    } else {
                        intent.putExtra("videoFilePath", this.controller.currentClip.getFilePath());
                        intent.putExtra("videoTime", this.controller.currentClip.getVideoTime());
                    }
                    // The clip's time zone and the whole clip object are passed along, and the
                    // editor is started for a result with request code 0.
                    intent.putExtra("videoTimeZone", this.controller.currentClip.getTimeZone());
                    intent.putExtra("tempInfo", this.controller.currentClip);
                    this.controller.activity.startActivityForResult(intent, 0);
                    return;
                } else if (this.controller.downloadingView.getVisibility() != View.VISIBLE) {
                    AlertDialog alertDialog = DialogBuilder.newBuilder(this.controller.activity).create();
                    alertDialog.setTitle(R.string.video_edit_alertDialog_prompt);
                    // -1 and -2 are the positive and negative button slots of AlertDialog.
                    // Download runs $10$1, which starts the fetch; cancel runs $10$2, which does
                    // nothing.
                    alertDialog.setButton(-1, this.controller.activity.getResources().getString(R.string.video_edit_alertDialog_btn_download), new VideoClipController$10$1(this));
                    alertDialog.setButton(-2, this.controller.activity.getResources().getString(R.string.video_edit_alertDialog_btn_cancel), new VideoClipController$10$2(this));
                    alertDialog.setMessage(this.controller.activity.getResources().getString(R.string.video_edit_alertDialog_message));
                    // Not cancelable, so back or an outside tap cannot close the prompt without
                    // choosing a button.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    return;
                } else {
                    return;
                }
            }
            return;
        } else if (view.getId() == R.id.action_save || view.getId() == R.id.tablet_actions_save) {
            IPCamApplication.getInstance().logEvent("1_Favorite_DownloadVideo");
            // A missing download directory means a toast is shown and nothing is fetched.
            File sdcard = DownloadService.getDownloadDir();
            if (!sdcard.exists()) {
                DeviceUtils.showToast(this.controller.activity, this.controller.activity.getResources().getString(R.string.no_sdcard_img));
            } else if (this.controller.currentClip != null) {
                // The URL built with true is the key used to look up this clip's task in
                // downloadManager.
                String url = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), this.controller.currentClip, true);
                DownloadTask downloadTask = this.controller.downloadManager.getDownloadTask(url);
                boolean isDownloading = downloadTask != null;
                Logger.log("MediaControllerFix", "download button click, isDowningFlag=" + isDownloading);
                // If a task exists and clipSaved is set, the tap only pauses it. Otherwise the old
                // task is cancelled and a fresh download starts below.
                if (isDownloading) {
                    if (this.controller.clipSaved) {
                        downloadTask.pause();
                        return;
                    }
                    downloadTask.cancel();
                }
                String thumb = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), this.controller.currentClip, false);
                String name = this.controller.currentClip.getTitle();
                // Same type mapping as the edit prompt: type 100 becomes 1, any other type becomes
                // 0.
                int type = this.controller.currentClip.getType() == 100 ? 1 : 0;
                Logger.log("MediaControllerFix", String.format("download start, file=[%s], thumb=[%s], name=[%s], type=[%s]", url, thumb, name, Integer.valueOf(type)));
                DownloadService.startDownload(this.controller.activity, type, name, url, thumb, this.controller.currentClip.getStartTime(), this.controller.currentClip.getEndTime());
                // clipUrl is rebuilt with the same arguments as url, so later lookups in $2, $3,
                // $10 and $26 find this task.
                this.controller.clipUrl = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), this.controller.currentClip, true);
                return;
            } else {
                return;
            }
        } else if (view.getId() == R.id.action_rename || view.getId() == R.id.tablet_actions_rename) {
            IPCamApplication.getInstance().logEvent("1_Favorite_RenameVideo");
            // Rename and delete follow the same pattern: clear the flag, pause, then open the
            // dialog for the current clip.
            if (this.controller.currentClip != null) {
                this.controller.pendingDownload = false;
                this.controller.doPause();
                this.controller.showRenameDialog(this.controller.currentClip);
                return;
            }
            return;
        } else if (view.getId() == R.id.action_delete || view.getId() == R.id.tablet_actions_delete) {
            IPCamApplication.getInstance().logEvent("1_Favorite_DeleteVideo");
            if (this.controller.currentClip != null) {
                this.controller.pendingDownload = false;
                this.controller.doPause();
                this.controller.showDeleteDialog(this.controller.currentClip);
                return;
            }
            return;
        } else if (view.getId() == R.id.action_more && this.controller.currentClip != null) {
            this.controller.pendingDownload = false;
            this.controller.doPause();
            this.controller.infoPopup = new InfoPopup(this.controller, this.controller.activity, R.style.share_dialog_style, this.controller.currentClip);
            this.controller.infoPopup.show();
        }
    }
}
