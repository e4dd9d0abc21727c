/*
 * Forwards playback completion to every registered listener, but only when it comes from the
 * player instance currently held and only after that player has been prepared.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

class LivePlayer$3 implements ArcMediaPlayer.OnCompletionListener
{
	final LivePlayer player;

	LivePlayer$3(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(ArcMediaPlayer mp)
	{
		if (mp == player.mediaPlayer)
		{
			Logger.log("AMMFVideoPlayer", "OnCompletionListener");
			if ((player.mediaPlayer != null) && (player.prepared))
				for (PlayerStateListener localIterator : player.listeners)
					localIterator.onCompleted(player);
		}
	}
}
