/*
 * Opens the zoom popup over the timeline when it is not already visible. It positions the bottom
 * overlay window relative to the timeline and the control bar, shows it, and sets the zoom bar to
 * match the timeline's current scale.
 */
package com.arcsoft.closeli;

import android.view.View;

class TimelineZoomPopupClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    TimelineZoomPopupClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.bottomOverlay.getVisibility() != View.VISIBLE) {
            IPCamApplication.getInstance().logEvent("tap_on_timeline_zoomin");
            this.owner.uiHandler.removeMessages(3);

            int[] anchorScreenPos = new int[2];
            // The timeline's screen y is subtracted from the control bar's y to give the popup's
            // vertical offset.
            this.owner.timeline.getLocationOnScreen(anchorScreenPos);
            this.owner.layoutParams.gravity = 83;

            // With audio enabled, the popup sits 10 dp in and keeps its current width. Otherwise
            // it starts a quarter of the way in and spans three quarters of the timeline; for
            // example, width 800 gives x 200 and width 600.
            if (this.owner.audioEnabled) {
                this.owner.layoutParams.x = (int) (10.0F * this.owner.displayMetrics.density);
                this.owner.layoutParams.y = this.owner.controlBarLocation[1] - anchorScreenPos[1];
            } else {
                this.owner.layoutParams.x = this.owner.timeline.getWidth() / 4;
                this.owner.layoutParams.y = this.owner.controlBarLocation[1] - anchorScreenPos[1];
                this.owner.layoutParams.width = ((int) (3.0F * this.owner.timeline.getWidth() / 4.0F));
            }

            // updateViewLayout applies the new params to the overlay window before it is made
            // visible.
            this.owner.windowManager.updateViewLayout(this.owner.bottomOverlay, this.owner.layoutParams);
            this.owner.bottomOverlay.setVisibility(View.VISIBLE);
            Logger.log("MediaPlayerController", "timeline zoom value : " + (int) (this.owner.timeline.getScaleFactor() * this.owner.zoomSeekBar.getMax() / (this.owner.timeline.getMaxScaleFactor() - this.owner.timeline.getMinScaleFactor())));
            // Maps the scale above the minimum onto the bar, e.g. 2 above it, max 100 and a scale
            // range of 4 gives progress 50.
            this.owner.zoomSeekBar.setProgress((int) ((this.owner.timeline.getScaleFactor() - this.owner.timeline.getMinScaleFactor()) * this.owner.zoomSeekBar.getMax() / (this.owner.timeline.getMaxScaleFactor() - this.owner.timeline.getMinScaleFactor())));
        }
    }
}
