package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

import java.util.Iterator;

class LivePlayer$7 implements ArcMediaPlayer.onMessageListener
{
	final LivePlayer player;

	LivePlayer$7(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onMessage(ArcMediaPlayer mp, int messageinfo, int level)
	{
		// Logged for every message, including those from a player that is no longer current.
		Logger.log("AMMFVideoPlayer", String.format("onMessageListener, messsageinfo: %s, level: %s", new Object[] { Integer.valueOf(messageinfo), Integer.valueOf(level) }));
		boolean flag = false;
		if (mp == player.mediaPlayer)
		{
			// True is returned for any message from the current player, even one matching no code
			// below.
			flag = true;
			PlayerStateListener localObject;
			// Codes 12897, 12898 and -29 are each reported like an error: listeners get state 0
			// plus the code, then state is left at 8.
			if (messageinfo == 12897)
			{
				LivePlayer.state = 0;
				// The listener call sits in the for-update clause, so it runs after each next()
				// assignment and never before it.
				for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onSizeChanged(player, LivePlayer.state, messageinfo))
					localObject = (PlayerStateListener)localIterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == 12898)
			{
				LivePlayer.state = 0;
				for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onSizeChanged(player, LivePlayer.state, messageinfo))
					localObject = (PlayerStateListener)localIterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == -29)
			{
				LivePlayer.state = 0;
				for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onSizeChanged(player, LivePlayer.state, messageinfo))
					localObject = (PlayerStateListener)localIterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == 32780)
			{
				// Codes logged as p2p buffering start and end toggle onMuteChanged true and false.
				Logger.log("AMMFVideoPlayer", "message listener p2p buffering start");
				for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onMuteChanged(player, true))
					localObject = (PlayerStateListener)localIterator.next();
			}
			else if (messageinfo == 32781)
			{
				Logger.log("AMMFVideoPlayer", "message listener p2p buffering end");
				for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onMuteChanged(player, false))
					localObject = (PlayerStateListener)localIterator.next();
			}
			// This level chain runs independently of the message chain above; since the codes do
			// not overlap, at most one branch fires per message.
			if (level == 260)
			{
				// -22 is reported as an error like the codes above; -23 and -24 are logged as
				// buffering start and end.
				if (messageinfo == -22)
				{
					LivePlayer.state = 0;
					for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onSizeChanged(player, LivePlayer.state, messageinfo))
						localObject = (PlayerStateListener)localIterator.next();
					LivePlayer.state = 8;
				}
				else if (messageinfo == -23)
				{
					Logger.log("AMMFVideoPlayer", "message listener buffering start");
					for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onMuteChanged(player, true))
						localObject = (PlayerStateListener)localIterator.next();
				}
				else if (messageinfo == -24)
				{
					Logger.log("AMMFVideoPlayer", "message listener buffering end");
					for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onMuteChanged(player, false))
						localObject = (PlayerStateListener)localIterator.next();
				}
			}
			else if (level == 83886187)
			{
				// Under this level, messageinfo 1 and 0 are logged as magic zoom on and off and
				// passed to onStateChanged unchanged.
				if (messageinfo == 1)
				{
					Logger.log("AMMFVideoPlayer", "magic_zoom_on");
					for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onStateChanged(1))
						localObject = (PlayerStateListener)localIterator.next();
				}
				else if (messageinfo == 0)
				{
					Logger.log("AMMFVideoPlayer", "magic_zoom_off");
					for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); localObject.onStateChanged(0))
						localObject = (PlayerStateListener)localIterator.next();
				}
			}
		}
		return flag;
	}
}
