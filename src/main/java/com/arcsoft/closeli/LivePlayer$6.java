/*
 * Maps info events to listener calls. The codes logged as buffering start and end become
 * onMuteChanged(true) and onMuteChanged(false). The code logged as rendering start sets the shared
 * state to 5 and calls onPauseChanged(true).
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

import java.util.Iterator;

class LivePlayer$6 implements ArcMediaPlayer.OnInfoListener
{
	final LivePlayer player;

	LivePlayer$6(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onInfo(ArcMediaPlayer mp, int what, int extra)
	{
		// No check of mp against the held player is made here, so info events from any instance
		// reach the listeners.
		if (what == 701)
		{
			Logger.log("AMMFVideoPlayer", "info listener buffering start");
			Iterator iterator = player.listeners.iterator();
			while (iterator.hasNext())
			{
				PlayerStateListener listener = (PlayerStateListener)iterator.next();
				listener.onMuteChanged(player, true);
			}
		}
		else if (what == 702)
		{
			Logger.log("AMMFVideoPlayer", "info listener buffering end");
			Iterator iterator = player.listeners.iterator();
			while (iterator.hasNext())
			{
				PlayerStateListener listener = (PlayerStateListener)iterator.next();
				listener.onMuteChanged(player, false);
			}
		}
		else if (what == 900)
		{
			Logger.log("AMMFVideoPlayer", "OnInfoListener: MEDIA_INFO_RENDERING_START");
			LivePlayer.state = 5;
            Iterator iterator = player.listeners.iterator();
            while (iterator.hasNext())
            {
                PlayerStateListener listener = (PlayerStateListener)iterator.next();
                listener.onPauseChanged(player, true);
            }
		}
		// The result is false for every code, whether or not a branch matched.
		return false;
	}
}
