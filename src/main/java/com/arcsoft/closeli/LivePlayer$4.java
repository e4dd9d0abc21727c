/*
 * Handles the prepared event for the current player: it sets the prepared flag that completion
 * handling checks, sets the shared state to 3, and calls onStopped and then onMuteChanged(false)
 * on every listener.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

class LivePlayer$4 implements ArcMediaPlayer.OnPreparedListener
{
	final LivePlayer player;

	LivePlayer$4(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(ArcMediaPlayer mediaPlayer)
	{
		if (mediaPlayer == player.mediaPlayer)
		{
			Logger.log("AMMFVideoPlayer", "OnPreparedListener");
			player.prepared = true;

			LivePlayer.state = 3;
			for (PlayerStateListener listener : player.listeners)
			{
				listener.onStopped(player);
				listener.onMuteChanged(player, false);
			}
		}
	}
}
