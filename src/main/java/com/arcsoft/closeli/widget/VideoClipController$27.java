/*
 * Toggle handler that forwards its checked state straight to setOrientation on every change.
 */
package com.arcsoft.closeli.widget;

import android.widget.CompoundButton;

class VideoClipController$27 implements CompoundButton.OnCheckedChangeListener {
    final VideoClipController controller;

    VideoClipController$27(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.controller.setOrientation(isChecked);
    }
}
