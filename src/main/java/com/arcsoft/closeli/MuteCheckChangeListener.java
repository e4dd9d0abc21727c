/*
 * Applies the mute toggle: it sets the current player's volume to 0 or 1 and stores the choice
 * under the LivePreviewMute preference.
 */
package com.arcsoft.closeli;

import android.widget.CompoundButton;

import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class MuteCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
  final MediaPlayerController owner;
  final PreferenceStore prefs;

  MuteCheckChangeListener(MediaPlayerController owner, PreferenceStore prefs) {
    this.owner = owner;
    this.prefs = prefs;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean muted) {
    VideoPlayer player = this.owner.getStreamStatus();
    // Muting silences the player before saving, while unmuting saves before restoring volume. A
    // null player is skipped, but the preference is still written.
    if (muted) {
      if (player != null)
        player.setVolume(0.0F);
      this.prefs.putBoolean("LivePreviewMute", true).apply();
    } else {
      this.prefs.putBoolean("LivePreviewMute", false).apply();
      if (player != null)
        player.setVolume(1.0F);
    }
    // The signal icon switches between mute and volume styles only while the bottom bar is shown.
    if (this.owner.isBottomBarShown())
    {
      if (muted)
        this.owner.signalImage.setImageResource(R.drawable.hemu_mute_style);
      else
        this.owner.signalImage.setImageResource(R.drawable.hemu_volume_style);
    }
  }
}
