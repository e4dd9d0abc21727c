/*
 * Message handler that turns numeric codes into UI actions on the controller. Every message is
 * dropped once isReleased is set. Most codes map one-to-one to a show or hide call; codes 26 and
 * 33 also read obj or arg1 and talk to callbacks, and codes not listed fall to default and are
 * ignored.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.data.CameraDataStore;
import android.view.View;

class MediaPlayerController$65 extends Handler {
    final MediaPlayerController controller;

    MediaPlayerController$65(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void handleMessage(Message message) {
        boolean loaded = false;
        if (!this.controller.isReleased) {
            switch (message.what) {
                case 0:
                    // cameraStatusView may be null, in which case code 0 does nothing.
                    if (this.controller.cameraStatusView != null) {
                        this.controller.cameraStatusView.refresh();
                        return;
                    }
                    return;
                case 2:
                    this.controller.showControls();
                    return;
                case 3:
                    this.controller.hideControls();
                    return;
                case 4:
                    // The bar also gives up its layout space.
                    this.controller.bottomBar.setVisibility(View.GONE);
                    return;
                case 19:
                    this.controller.showHint();
                    return;
                case 20:
                    this.controller.hideHint();
                    return;
                case 21:
                    // Codes 21 and 22 start and stop audio talk as a pair.
                    this.controller.startAudioTalk();
                    return;
                case 22:
                    this.controller.stopAudioTalk();
                    return;
                case 23:
                    // Code 23 shows the loader that codes 24 and 33 hide.
                    this.controller.archLoader.setVisibility(View.VISIBLE);
                    return;
                case 24:
                    // Unlike code 33, this always reports false to onEventClipHandled when
                    // callbacks exist.
                    if (this.controller.callbacks != null) {
                        this.controller.callbacks.onEventClipHandled(false);
                    }
                    this.controller.timeline.invalidate();
                    this.controller.archLoader.setVisibility(View.GONE);
                    return;
                case 25:
                    this.controller.emptyView.setVisibility(View.GONE);
                    return;
                case 26:
                    // A CameraDataStore in the empty view's tag is selected as an event and ends
                    // handling; only a missing tag reaches the playback logic below.
                    CameraDataStore cameraDataStore = (CameraDataStore) this.controller.emptyView.getTag();
                    Logger.log("MediaPlayerController", "bTimelinDataLoading " + this.controller.isAutoRefresh + " " + (cameraDataStore == null));
                    if (cameraDataStore != null) {
                        IPCamApplication.getInstance().logEvent("tap_on_timeline_thumbnail");
                        IPCamApplication.getInstance().logEvent("video_clips_viewed_from_timeline");
                        this.controller.selectEvent(cameraDataStore);
                        return;
                    }
                    this.controller.dialogConfig = null;
                    // Offline cameras clear auto refresh before it is read below.
                    if (!this.controller.cameraInfo.isOnline()) {
                        this.controller.isAutoRefresh = false;
                    }
                    if (this.controller.isAutoRefresh) {
                        // obj carries an optional Long time; null is reported as -1.
                        Long time = (Long) message.obj;
                        if (this.controller.callbacks != null) {
                            this.controller.callbacks.onBufferingChanged(true, time != null ? time.longValue() : -1L);
                        }
                    } else if (this.controller.callbacks != null) {
                        // cameraDataStore is null here, so both arguments are null.
                        this.controller.callbacks.onTimelinePlayback(cameraDataStore, null);
                    }
                    // Both branches end by hiding the time text, plus the extra time view for one
                    // product type.
                    this.controller.timeText.setVisibility(View.GONE);
                    if (AppConfig.productType == ProductType.ChangXing) {
                        this.controller.changxingTimeView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                case 27:
                    // The next button shows only when the timeline is not ready, the bottom bar is
                    // hidden, and the product is not PrivarexAli.
                    if (!this.controller.isManagerMode() && !this.controller.isBottomBarShown() && AppConfig.productType != ProductType.PrivarexAli) {
                        this.controller.nextButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case 28:
                    this.controller.nextButton.setVisibility(View.GONE);
                    return;
                case 32:
                    this.controller.hideTalkTips();
                    return;
                case 33:
                    // Only arg1 of 1 with callbacks set clears auto refresh and reports the clip
                    // handled; the loader hides either way.
                    if (message.arg1 == 1) {
                        loaded = true;
                    }
                    if (this.controller.callbacks != null && loaded) {
                        this.controller.isAutoRefresh = false;
                        this.controller.callbacks.onEventClipHandled(true);
                    }
                    this.controller.archLoader.setVisibility(View.GONE);
                    return;
                case 34:
                    this.controller.updateTalkTipsBackground();
                    return;
                case 35:
                    // Visibility is changed only when the label is not
                    // already shown.
                    if (this.controller.liveLabel.getVisibility() != View.VISIBLE) {
                        this.controller.liveLabel.setVisibility(View.VISIBLE);
                    }
                    // obj must be a String; the text updates even when the label was already
                    // visible.
                    this.controller.liveLabel.setText((String) message.obj);
                    return;
                case 36:
                    // The label keeps its layout space while hidden.
                    this.controller.liveLabel.setVisibility(View.INVISIBLE);
                    return;
                case 37:
                    this.controller.timeline.invalidate();
                    this.controller.stopStream();
                    return;
                case 39:
                    // Codes 39, 40 and 42 each hide one part of the controls.
                    this.controller.hideBottomBar();
                    return;
                case 40:
                    this.controller.hidePtzArrows();
                    return;
                case 42:
                    this.controller.hideSuiteBar();
                    return;
                // Unlisted codes, such as 1, 5 through 18 or 38, are ignored.
                default:
                    return;
            }
        }
    }
}
