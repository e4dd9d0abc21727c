/*
 * Toggle listener that applies a live-preview mute choice in three places: the current player's
 * volume, the controller's icon, and the LivePreviewMute preference. It also restarts the
 * auto-hide timer on every change.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class LivePreviewMuteListener implements CompoundButton.OnCheckedChangeListener {
    final MediaPlayerController owner;
    final PreferenceStore preferences;

    LivePreviewMuteListener(MediaPlayerController owner, PreferenceStore preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean muted) {
        VideoPlayer player = this.owner.callbacks.getPlayer();
        if (AppConfig.touchHideDelay > 0) {
            this.owner.uiHandler.removeMessages(10013);
            this.owner.uiHandler.sendEmptyMessageDelayed(10013, AppConfig.touchHideDelay);
        }
        if (muted) {
            // The player can be null. The icon and the preference are still updated, so the choice
            // is kept.
            if (player != null) {
                player.setVolume(0.0F);
            }
            this.owner.batteryImage.setImageResource(R.drawable.hemu_mute_style);
            this.preferences.putBoolean("LivePreviewMute", true).commit();
        } else {
            this.preferences.putBoolean("LivePreviewMute", false).commit();
            if (player != null) {
                // Volume 1.0 restores full output; muting sets 0.0.
                player.setVolume(1.0F);
            }
            this.owner.batteryImage.setImageResource(R.drawable.hemu_volume_style);
        }
    }
}
