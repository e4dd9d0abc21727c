/*
 * Toggles magic zoom from the zoom button by turning the video surface's on-screen offset and size
 * into values passed to setMagicZoom.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.view.ViewGroup;

class MediaPlayerController$39 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$39(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.magicZoomToggle.isEnabled()) {
            // State 1 is handled as zoom already on: the toggle clears and zoom resets to 0, 0
            // with ratio 1000.
            if (this.controller.cameraInfo.getMagicZoomState() == 1) {
                this.controller.magicZoomToggle.setChecked(false);
                this.controller.setMagicZoom(0, 0, 1000);
            } else if (this.controller.magicZoomToggle.getTag() != null) {
                boolean checked = !this.controller.magicZoomToggle.isChecked();
                this.controller.magicZoomToggle.setChecked(checked);
                ZoomTag zoomTag = (ZoomTag) this.controller.magicZoomToggle.getTag();
                int x = 0;
                int y = 0;
                // Unchecking sends these reset values.
                int ratio = 1000;
                if (checked) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) zoomTag.surfaceView.getLayoutParams();
                    // Values are in thousandths: leftMargin -300 on width 1200 gives x 250, and a
                    // 1200-wide surface over a 1920-wide video gives ratio 625.
                    x = Math.abs(marginLayoutParams.leftMargin * 1000 / marginLayoutParams.width);
                    y = Math.abs(marginLayoutParams.topMargin * 1000 / marginLayoutParams.height);
                    ratio = (marginLayoutParams.width * 1000) / zoomTag.videoWidth;
                }
                Logger.log("MagicZoom", String.format("x=[%s], y=[%s], ratio=[%s]", new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(ratio)}));
                this.controller.setMagicZoom(x, y, ratio);
            }
        }
    }
}
