/*
 * Switch listener that passes the new checked state straight to updateScheduleSwitch; it fires for
 * programmatic setChecked changes as well as user taps.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

class MediaPlayerController$52 implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController controller;

    MediaPlayerController$52(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.controller.updateScheduleSwitch(isChecked);
    }
}
