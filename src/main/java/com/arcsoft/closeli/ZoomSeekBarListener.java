/*
 * Seek bar listener that zooms the timeline as the bar moves, and flags scaling only while a drag
 * is in progress.
 */
package com.arcsoft.closeli;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayerController owner;

    ZoomSeekBarListener(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        this.owner.timeline.setIsScaling(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
        this.owner.timeline.setIsScaling(true);
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        // Progress maps linearly onto the scale range; for example, progress 50 of 100 with scale
        // 1 to 5 gives 3. It also runs for setProgress calls made from code, since the user flag
        // is ignored.
        double d = paramInt * (this.owner.timeline.getMaxScaleFactor() - this.owner.timeline.getMinScaleFactor()) / paramSeekBar.getMax() + this.owner.timeline.getMinScaleFactor();
        this.owner.timeline.zoomTo(d);
    }
}
