/*
 * Installs a newly created player on the UI thread only when the screen is visible, the player is
 * non-null, and token is still the activity's current videoPlayerTask. In every other case the
 * player is released, so a superseded result never replaces the current one. Installing prepares
 * the player and applies the saved LivePreviewMute setting. It then creates a stream session, sets
 * mute and display mode for fisheye or VR, opens the session's play URL, and attaches the surface
 * if it is valid.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.GL2JNIView;

class Player1Activity$14$1
  implements Runnable
{
  final Player1Activity$14 listener;
  final VideoPlayer player;
  final Object token;

  Player1Activity$14$1(Player1Activity$14 listener, VideoPlayer player, Object token)
  {
    this.listener = listener;
    this.player = player;
    this.token = token;
  }

  @Override
  public void run()
  {
    if ((this.listener.activity.visible) && (this.player != null) && (this.listener.activity.videoPlayerTask == this.token))
    {
      Logger.log("Player1Activity", "getVideoPlayer success: player == " + this.player);
      this.listener.activity.player = this.player;
      this.listener.activity.frameRendered = false;
      EventTracker.track(TrackEvent.LivePreview, TrackStep.Step3, "via full relay");
      boolean mute = PreferenceStore.getInstance(this.listener.activity.getApplicationContext(), "GeneralInfo").getBoolean("LivePreviewMute", false);
      this.listener.activity.frameReady = true;
      // prepare runs before open and before setSurface below. frameRendered was reset for the new
      // player.
      this.listener.activity.player.prepare();
      if (mute) {
        this.listener.activity.player.setVolume(0.0F);
      }
      // The session uses the listener's context and false for both flags. It is built before the
      // mute and surface steps, and its stream listener is attached right away.
      this.listener.activity.dvrStream = new DeviceStreamSession(this.listener.context, this.listener.activity.camera, false, false);
      if ((!AppConfig.disableStreamListener) && (this.listener.activity.dvrStream != null)) {
        this.listener.activity.dvrStream.setListener(this.listener.activity.controlPanel.streamListener);
      }
      if (this.listener.activity.videoView.getHolder().getSurface().isValid()) {
        Logger.log("Player1Activity", "Surface isValid");
      } else {
        Logger.log("Player1Activity", "Surface not isValid");
      }
      // Sound is unmuted only outside fisheye and VR. Those modes mute the player, and VR also
      // loops.
      if ((!this.listener.activity.fisheyeMode) && (!this.listener.activity.controlPanel.isVrMode()))
      {
        this.listener.activity.player.setMuted(false);
      }
      else
      {
        this.listener.activity.player.setMuted(true);
        if (this.listener.activity.controlPanel != null)
        {
          if (this.listener.activity.controlPanel.isVrMode()) {
            this.listener.activity.player.setLooping(true);
          }
          ((GL2JNIView)this.listener.activity.videoView).setMode(this.listener.activity.controlPanel.getDisplayMode());
        }
        this.listener.activity.updateInstallPosition();
      }
      if (this.listener.activity.dvrStream.getPlayUrl() != null)
      {
        Logger.log("Player1Activity", "getDeviceStream FullRelay play url = " + this.listener.activity.dvrStream.getPlayUrl());
        this.listener.activity.player.open(this.listener.activity.dvrStream.getPlayUrl());
      }
      // The surface is attached only if it is valid at this point. Fisheye views also receive the
      // player.
      if (this.listener.activity.videoView.getHolder().getSurface().isValid())
      {
        this.listener.activity.player.setSurface(this.listener.activity.videoView.getHolder());
        if (this.listener.activity.fisheyeMode) {
          ((GL2JNIView)this.listener.activity.videoView).setPlayer(this.listener.activity.player);
        }
      }
    }
    else
    {
      Logger.log("Player1Activity", "getVideoPlayer failed: player == " + this.player);
      if (this.player != null) {
        this.player.release();
      }
    }
  }
}
