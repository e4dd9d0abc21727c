/*
 * Click handler for timeline thumbnails, where the clicked view's tag holds the CameraDataStore
 * event to play. Every click cancels pending message 26 and hides the empty view.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.data.CameraDataStore;

class TimelineThumbnailClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    TimelineThumbnailClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.owner.uiHandler.removeMessages(26);
        // A null tag skips both log events and the selection.
        CameraDataStore cameraDataStore = (CameraDataStore) view.getTag();
        if (cameraDataStore != null) {
            IPCamApplication.getInstance().logEvent("tap_on_timeline_thumbnail");
            IPCamApplication.getInstance().logEvent("video_clips_viewed_from_timeline");
            this.owner.selectEvent(cameraDataStore);
        }
        // This runs whether or not a clip was played.
        this.owner.emptyView.setVisibility(View.GONE);
    }
}
