/*
 * Interprets player messages, but only for the current instance. The first chain, keyed on the
 * message code alone, handles error codes: it sets the shared state to 0, calls onSizeChanged on
 * every listener with the code, and then leaves the state at 8. It also turns the codes logged as
 * p2p buffering start and end into onMuteChanged calls. A second chain, keyed on level, handles
 * another error code, the buffering messages and the magic zoom on/off codes, which become
 * onStateChanged(1) or onStateChanged(0).
 */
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
		// This is logged before the instance check, so messages from other players still appear in
		// the log.
		Logger.log("AMMFVideoPlayer", String.format("onMessageListener, messsageinfo: %s, level: %s", new Object[] { Integer.valueOf(messageinfo), Integer.valueOf(level) }));
		boolean flag = false;
		// The flag becomes true for any message from the current player, even one with an
		// unrecognised code; other instances get false.
		if (mp == player.mediaPlayer)
		{
			flag = true;
			PlayerStateListener listener;
			if (messageinfo == 12897)
			{
				LivePlayer.state = 0;
				// The loop body assigns the listener and the update clause then calls it, so each
				// listener is told once, while the state is 0. For example, code 12897 gives
				// onSizeChanged(player, 0, 12897).
				for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onSizeChanged(player, LivePlayer.state, messageinfo))
					listener = (PlayerStateListener)iterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == 12898)
			{
				LivePlayer.state = 0;
				for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onSizeChanged(player, LivePlayer.state, messageinfo))
					listener = (PlayerStateListener)iterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == -29)
			{
				LivePlayer.state = 0;
				for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onSizeChanged(player, LivePlayer.state, messageinfo))
					listener = (PlayerStateListener)iterator.next();
				LivePlayer.state = 8;
			}
			else if (messageinfo == 32780)
			{
				Logger.log("AMMFVideoPlayer", "message listener p2p buffering start");
				for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onMuteChanged(player, true))
					listener = (PlayerStateListener)iterator.next();
			}
			else if (messageinfo == 32781)
			{
				Logger.log("AMMFVideoPlayer", "message listener p2p buffering end");
				for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onMuteChanged(player, false))
					listener = (PlayerStateListener)iterator.next();
			}
			// This is evaluated even after a first-chain match, but none of the codes tested below
			// appear in that chain, so at most one branch acts per message.
			if (level == 260)
			{
				if (messageinfo == -22)
				{
					LivePlayer.state = 0;
					for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onSizeChanged(player, LivePlayer.state, messageinfo))
						listener = (PlayerStateListener)iterator.next();
					LivePlayer.state = 8;
				}
				else if (messageinfo == -23)
				{
					Logger.log("AMMFVideoPlayer", "message listener buffering start");
					for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onMuteChanged(player, true))
						listener = (PlayerStateListener)iterator.next();
				}
				else if (messageinfo == -24)
				{
					Logger.log("AMMFVideoPlayer", "message listener buffering end");
					for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onMuteChanged(player, false))
						listener = (PlayerStateListener)iterator.next();
				}
			}
			else if (level == 83886187)
			{
				if (messageinfo == 1)
				{
					Logger.log("AMMFVideoPlayer", "magic_zoom_on");
					// onStateChanged receives only the zoom flag and not the player, so a listener
					// cannot tell which player sent it.
					for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onStateChanged(1))
						listener = (PlayerStateListener)iterator.next();
				}
				else if (messageinfo == 0)
				{
					Logger.log("AMMFVideoPlayer", "magic_zoom_off");
					for (Iterator iterator = player.listeners.iterator(); iterator.hasNext(); listener.onStateChanged(0))
						listener = (PlayerStateListener)iterator.next();
				}
			}
		}
		return flag;
	}
}
