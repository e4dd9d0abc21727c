package com.arcsoft.closeli;

import java.util.Iterator;

/**
 * Close-end callback of stop and release: clears the player, reports state 1 to every listener, then leaves the shared
 * static state at 8.
 */
class LivePlayer$1 implements CloseEndCallback
{
	final LivePlayer player;

	LivePlayer$1(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCloseEnd()
	{
		player.mediaPlayer = null;
		player.opened = false;
		// Listeners read state 1 only during this loop; once it ends, state stays 8.
		LivePlayer.state = 1;
		Iterator localIterator = player.listeners.iterator();
		while (localIterator.hasNext())
		{
			PlayerStateListener localObject = (PlayerStateListener)localIterator.next();
			localObject.onProgress(player, LivePlayer.state);
		}
		LivePlayer.state = 8;
		Logger.log("AMMFVideoPlayer", String.format("Close player end, AMMFVideoPlayer=[%s]", player));
	}
}
