/*
 * Turns an error from the current player into a listener report. The shared state is set to 0, and
 * each listener gets onSizeChanged with that state and the error code; the state then settles at
 * 8.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

import java.util.Iterator;

class LivePlayer$5 implements ArcMediaPlayer.OnErrorListener
{
	final LivePlayer player;

	LivePlayer$5(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onError(ArcMediaPlayer mp, int what, int extra)
	{
		// This stays false for events from any other player instance and becomes true only after
		// the listeners have been told.
		boolean bool = false;

		if (mp == player.mediaPlayer)
		{
			Logger.log("AMMFVideoPlayer", String.format("OnErrorListener, Error: %s, extra: %s", new Object[] { Integer.valueOf(what), Integer.valueOf(extra) }));
			LivePlayer.state = 0;
			Iterator localIterator = player.listeners.iterator();
			while (localIterator.hasNext())
			{
				PlayerStateListener localObject1 = (PlayerStateListener)localIterator.next();
				Logger.log("", "AMMFVideoPlayer: onError Player_Status_Error");
				localObject1.onSizeChanged(player, LivePlayer.state, what);
			}
			LivePlayer.state = 8;
			bool = true;
		}
		return bool;
	}
}
