/*
 * Opens a tapped record from VideoListPage. In the background it queries the whole playlist the
 * record belongs to, then on the UI thread it launches either a photo viewer or the video player
 * with that list. For the HongTu product in section 4 it collects photo URLs and starts
 * ShowHongtuPhotoActivity. Otherwise it collects video names and starts VideoViewActivity, with
 * different extras depending on whether the record's download URL is already known to the page's
 * download manager. The page's recordInfo, macId, pathInfo and related fields must be set before
 * the task runs.
 */
package com.arcsoft.closeli.ui;

import android.content.Intent;
import android.database.Cursor;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.VideoViewActivity;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.database.RecordUrlBuilder;

class VideoOpenTask extends BaseAsyncTask {

    final VideoListPage parent;
    
    VideoOpenTask(VideoListPage videoListPage) {
       this.parent = videoListPage;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCursor((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Cursor) result);
    }

    protected Cursor loadCursor(Void... params) {
        // isAlarm chooses queryAlarmPlaylist, which adds macId, over queryPlaylist, and a
        // sectionId of -1 drops the section argument. The owner id is read from the page during
        // the background step itself.
        return  parent.isAlarm ? parent.sectionId == -1 ? CloudFileHelper.queryAlarmPlaylist(parent.activity, parent.ownerId, parent.macId) : CloudFileHelper.queryAlarmPlaylist(parent.activity, parent.ownerId, parent.macId, parent.sectionId) : parent.sectionId == -1 ? CloudFileHelper.queryPlaylist(parent.activity, parent.ownerId) :CloudFileHelper.queryPlaylist(parent.activity, parent.ownerId, parent.sectionId);
    }

    protected void showResult(Cursor cursor) {
        if (cursor != null) {
            // For HongTu section 4 the photo viewer opens at the tapped record's URL, built with
            // the same token call and true flag that the video branch uses for its download URL.
            if (AppConfig.productType == ProductType.HongTu && parent.sectionId == 4) {
                parent.photoUrls = parent.getPhotoUrls(cursor);
                String currentPosition = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), parent.recordInfo, true);
                Intent showPhotoIntent = new Intent();
                showPhotoIntent.putStringArrayListExtra(
                        "com.privarex.ipc.HongtuShowPhotoUrls", parent.photoUrls);
                showPhotoIntent.putExtra(
                        "com.privarex.ipc.HongtuShowPhotoCurrentPosition", currentPosition);
                showPhotoIntent.putExtra(
                        "com.privarex.ipc.HongtuShowPhotoDate", parent.photoDate);
                showPhotoIntent.putExtra("com.privarex.ipc.src",
                        parent.sourceInfo.getSrcId());
                showPhotoIntent.putExtra(
                        "com.privarex.ipc.HongtuShowPhotoRecordVideoInfo", parent.recordInfo);
                showPhotoIntent.setClass(parent.activity, ShowHongtuPhotoActivity.class);
                parent.activity.startActivity(showPhotoIntent);
            } else {
                // The download URL is both the key checked against the download manager and an
                // extra passed to the player in either branch.
                parent.videoNames = parent.getVideoNames(cursor);
                String token = CloudAccountManager
                        .getToken();
                String downloadUrl = RecordUrlBuilder
                        .buildUrl(token, parent.recordInfo, true);
                boolean isDownloadExists = parent.downloadManager
                        .isDownloaded(downloadUrl);
                // A downloaded record plays from pathInfo.path with user type 2. recordInfo may be
                // null here: the title then falls back to pathInfo.defaultTitle, itemId and
                // startTime stay 0, and no download-server extra is added.
                if (isDownloadExists) {
                    Intent playIntent = new Intent();
                    playIntent.putExtra(
                            "com.privarex.ipc.userdeftype",
                            2);
                    playIntent
                            .putExtra("com.privarex.ipc.path",
                                    parent.pathInfo.path);
                    Logger.d(
                            "RecordedVideosPage",
                            "path1: "
                                    + parent.pathInfo.path);
                    String title = parent.pathInfo.defaultTitle;
                    long itemId = 0;
                    long startTime = 0;
                    if (parent.recordInfo != null) {
                        title = parent.recordInfo.getTitle();
                        itemId = parent.recordInfo.getFileId();
                        startTime = parent.recordInfo.getStartTime();
                        playIntent
                                .putExtra(
                                        "com.privarex.ipc.downloadserver",
                                        parent.recordInfo
                                                .getDownloadServer());
                    }
                    playIntent.putExtra(
                            "com.privarex.ipc.Title",
                            title);
                    playIntent.putExtra(
                            "com.privarex.ipc.itemid",
                            itemId);
                    playIntent.putExtra(
                            "com.privarex.ipc.macid",
                            parent.macId);
                    playIntent.putExtra(
                            "com.privarex.ipc.starttime",
                            startTime);
                    playIntent.putExtra(
                            "thumb_bitmap",
                            parent.thumbBitmap);
                    playIntent.putStringArrayListExtra(
                            "recordedvideos_name", parent.videoNames);
                    playIntent.putExtra(
                            "download_flag", isDownloadExists);
                    playIntent.putExtra(
                            "com.privarex.ipc.DownloadUrl",
                            downloadUrl);
                    playIntent.setClass(parent.activity,
                            VideoViewActivity.class);
                    parent.activity.startActivity(playIntent);
                } else {
                    // Only the streaming branch records a tracking step. It reads recordInfo
                    // without a null check, so recordInfo must be set whenever the file is not
                    // downloaded.
                    EventTracker.track(
                            TrackEvent.PlayRecordedVideo,
                            TrackStep.Step1);
                    Intent playIntent = new Intent();
                    playIntent.putExtra("com.privarex.ipc.src",
                            parent.recordInfo.getSrc());
                    playIntent.putExtra("com.privarex.ipc.path",
                            parent.recordInfo.getFilePath());
                    Logger.d(
                            "RecordedVideosPage",
                            "path2: "
                                    + parent.recordInfo.getFilePath());
                    playIntent.putStringArrayListExtra(
                            "recordedvideos_name", parent.videoNames);
                    // the player steps from this clip through the ones after it in the list
                    playIntent.putExtra("com.privarex.ipc.userdeftype", 1);
                    // getItemIds gets the same playlist cursor and the tapped file id, so the ids
                    // passed to the player come from this query.
                    playIntent.putExtra("com.privarex.ipc.itemids", parent.getItemIds(cursor, parent.recordInfo.getFileId()));
                    // isnasvideo is always true in this branch, while iscloud and
                    // record_downingpause come from the page.
                    playIntent.putExtra(
                            "com.privarex.ipc.isnasvideo", true);
                    playIntent.putExtra(
                            "com.privarex.ipc.iscloud", parent.isCloud);
                    playIntent.putExtra(
                            "record_downingpause", parent.downingPause);
                    playIntent.putExtra(
                            "com.privarex.ipc.Title",
                            parent.recordInfo.getTitle());
                    playIntent.putExtra(
                            "thumb_bitmap",
                            parent.thumbBitmap);
                    playIntent.putExtra(
                            "download_flag", isDownloadExists);
                    playIntent.putExtra(
                            "com.privarex.ipc.DownloadUrl",
                            downloadUrl);
                    playIntent.putExtra(
                            "com.privarex.ipc.downloadserver",
                            parent.recordInfo.getDownloadServer());
                    playIntent.putExtra(
                            "com.privarex.ipc.macid",
                            parent.macId);
                    playIntent.setClass(parent.activity,
                            VideoViewActivity.class);
                    parent.activity.startActivity(playIntent);
                }
            }
        } else {
            // A null cursor opens nothing; it clears transitToNext and logs the new value.
            parent.transitToNext = false;
            Logger.d(
                    "RecordedVideosPage",
                    "cursor=null, transitToNextView="
                            + parent.transitToNext);
        }
    }

}
