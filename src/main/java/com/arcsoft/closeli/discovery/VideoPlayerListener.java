/*
 * Receives the player from VideoPlayerTask and posts a PlayerReadyRunnable to the activity's
 * handler, so the hand-off runs on the main thread.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.PlayerListener;
import com.arcsoft.closeli.VideoPlayer;

class VideoPlayerListener implements PlayerListener {

	final DeviceSettingActivity activity;
	
	VideoPlayerListener(DeviceSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPlayerEvent(VideoPlayer player, Object tag) {
		activity.handler.post(new PlayerReadyRunnable(this, player, tag));
	}
}
