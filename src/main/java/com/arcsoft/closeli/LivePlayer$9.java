/*
 * Stores the new dimensions from the current player in videoSize and calls onStarted on every
 * listener. When both dimensions are non-negative and differ from the stored videoWidth and
 * videoHeight, it updates those fields and calls LivePlayer.notifyVideoSizeChanged.
 */
package com.arcsoft.closeli;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

import java.util.Iterator;

class LivePlayer$9 implements ArcMediaPlayer.OnVideoSizeChangedListener
{
	final LivePlayer player;

	LivePlayer$9(LivePlayer player)
	{
		this.player = player;
	}

	@Override
	public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height)
	{
		Logger.log("", "onVideoSizeChanged  width=" + width + ", height=" + height);
		if (mp == player.mediaPlayer)
		{
			// videoSize is written before the non-negative check, so it can hold negative values
			// while videoWidth and videoHeight keep the last accepted size.
			player.videoSize[0] = width;
			player.videoSize[1] = height;
			PlayerStateListener listener;
			// Listeners are called on every size event, including repeated or negative ones,
			// before any change check.
			for (Iterator localIterator = player.listeners.iterator(); localIterator.hasNext(); listener.onStarted(player))
				listener = (PlayerStateListener)localIterator.next();
			Logger.log("AMMFVideoPlayer", String.format("videoSizeListener pre: %sx%s", new Object[] { Integer.valueOf(player.videoWidth), Integer.valueOf(player.videoHeight) }));
			// negative sizes keep the previous video size
			if ((width >= 0) && (height >= 0))
			{
				Logger.log("AMMFVideoPlayer", String.format("videoSizeListener now: %sx%s", new Object[] { Integer.valueOf(width), Integer.valueOf(height) }));
				// For example, a repeat of 640x480 after 640x480 skips notifyVideoSizeChanged and
				// both log lines.
				if ((player.videoWidth != width) || (player.videoHeight != height))
				{
					player.videoWidth = width;
					player.videoHeight = height;
					Logger.log("AMMFVideoPlayer", "OnVideoSizeChangedListener()<===== [" + width + " x " + height + "]");
					LivePlayer.notifyVideoSizeChanged(player, mp);
					Logger.log("AMMFVideoPlayer", "OnVideoSizeChangedListener()=====> [" + width + " x " + height + "]");
				}
			}
		}
	}
}
