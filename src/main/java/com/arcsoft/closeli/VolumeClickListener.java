/*
 * Flips the saved mute flag on each tap, then makes the live player's volume and the speaker icon
 * match it. When there is no player, only the volume step is skipped, so the flag and icon still
 * change.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

/**
 * The bottom bar's speaker icon: mutes or unmutes live view and keeps the choice under
 * "LivePreviewMute".
 */
class VolumeClickListener implements View.OnClickListener {
    final MediaPlayerController owner;
    final PreferenceStore prefs;

    VolumeClickListener(MediaPlayerController owner, PreferenceStore prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view) {
        // With the default of false, the first tap ever mutes.
        boolean mute = !prefs.getBoolean("LivePreviewMute", false);
        prefs.putBoolean("LivePreviewMute", mute).apply();
        VideoPlayer player = owner.getStreamStatus();
        if (player != null) {
            player.setVolume(mute ? 0.0F : 1.0F);
        }
        owner.volumeButton.setImageResource(mute ? R.drawable.hemu_mute_style : R.drawable.hemu_volume_style);
    }
}
