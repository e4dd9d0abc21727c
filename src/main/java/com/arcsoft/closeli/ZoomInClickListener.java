/*
 * Zooms the timeline in by one fifth of the bar's range, then sets the bar from the scale the
 * timeline actually reached.
 */
package com.arcsoft.closeli;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final MediaPlayerController owner;

    ZoomInClickListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        IPCamApplication.getInstance().logEvent("tap_on_timeline_zoomin");
        // Bar progress maps linearly onto the scale range. For example, with max 100, progress 30
        // and scale 1 to 5, (30+20)*4/100+1 gives 3.
        double d = (this.owner.zoomSeekBar.getProgress() + this.owner.zoomSeekBar.getMax() / 5) * (this.owner.timeline.getMaxScaleFactor() - this.owner.timeline.getMinScaleFactor()) / this.owner.zoomSeekBar.getMax() + this.owner.timeline.getMinScaleFactor();
        this.owner.timeline.zoomTo(d);
        // The bar is set from the timeline's scale rather than from d, so it shows whatever value
        // zoomTo left.
        this.owner.zoomSeekBar.setProgress((int) ((this.owner.timeline.getScaleFactor() - this.owner.timeline.getMinScaleFactor()) * this.owner.zoomSeekBar.getMax() / (this.owner.timeline.getMaxScaleFactor() - this.owner.timeline.getMinScaleFactor())));
    }
}
