/*
 * Runs on the activity's handler thread to finish loading the preview: it installs the player only
 * if the finishing task is still the activity's current playerTask, and otherwise releases that
 * player.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.VideoPlayer;

class PlayerReadyRunnable implements Runnable {

	final VideoPlayerListener listener;
	final VideoPlayer player;
	final Object tag;
	
	PlayerReadyRunnable(VideoPlayerListener listener, VideoPlayer player, Object tag) {
		this.listener = listener;
		this.player = player;
		this.tag = tag;
	}
	
	@Override
	public void run() {
		// only take the player if it belongs to the task that is still pending
		if (player != null && listener.activity.playerTask == tag) {
			listener.activity.player = player;
			// The surface is attached before prepare and open so the stream has somewhere to draw;
			// the task is then cleared because the load is done.
			listener.activity.player.setSurface(listener.activity.surfaceHolder);
			listener.activity.player.prepare();
			listener.activity.player.open(listener.activity.path);
			listener.activity.playerTask = null;
		} else {
			Logger.log("DeviceSettingActivity",
					"GetVideoPlayerTask failed, player = " + player);
			if (player != null) {
				// A player from a stale or cancelled task is released here, since nothing else
				// holds it.
				player.release();
			}
		}
	}
}
