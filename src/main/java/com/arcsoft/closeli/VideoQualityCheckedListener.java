package com.arcsoft.closeli;

import android.widget.CompoundButton;

/**
 * A video quality toggle changed by the user: checked asks the camera for standard quality,
 * unchecked for HD (the toggles are inverted, see updateVideoQualityState).
 */
class VideoQualityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController owner;

    VideoQualityCheckedListener(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!button.isPressed()) {
            return;
        }
        owner.channelIndex = checked ? 0 : 1;
        owner.sendPtzRequest(30, Integer.valueOf(owner.channelIndex));
    }
}
