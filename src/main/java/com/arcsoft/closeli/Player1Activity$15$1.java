/*
 * Installs a player for the p2p path on the UI thread. It requires the screen to be visible, a
 * non-null player, and a token equal to the current videoPlayerTask; otherwise the player is
 * released. Installing prepares the player, applies LivePreviewMute, attaches a valid surface, and
 * sets mute, looping and display mode for fisheye or VR. It then builds the stream session, opens
 * its play URL and attaches the stream listener. Any exception during install is caught and
 * printed.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.GL2JNIView;

class Player1Activity$15$1
  implements Runnable
{
  final Player1Activity$15 listener;
  final VideoPlayer player;
  final Object token;

  Player1Activity$15$1(Player1Activity$15 listener, VideoPlayer player, Object token)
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
      // The player is assigned before the try, so it stays set even if a later step throws.
      this.listener.activity.player = this.player;
      try
      {
        EventTracker.track(TrackEvent.LivePreview, TrackStep.Step3, "via p2p");
        boolean mute = PreferenceStore.getInstance(this.listener.activity.getApplicationContext(), "GeneralInfo").getBoolean("LivePreviewMute", false);
        this.listener.activity.frameReady = true;
        this.listener.activity.player.prepare();
        if (mute) {
          this.listener.activity.player.setVolume(0.0F);
        }
        // A valid surface is attached here, before open, and again after open, where fisheye views
        // also get the player.
        if (this.listener.activity.videoView.getHolder().getSurface().isValid())
        {
          Logger.log("Player1Activity", "Surface isValid");
          this.listener.activity.player.setSurface(this.listener.activity.videoView.getHolder());
        }
        else
        {
          Logger.log("Player1Activity", "Surface not isValid");
        }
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
        // Full-relay cameras pass false as the third session argument (no P2P channel), and others pass true.
        if (this.listener.activity.camera.isFullRelay()) {
          this.listener.activity.dvrStream = new DeviceStreamSession(this.listener.activity, this.listener.activity.camera, false, false);
        } else {
          this.listener.activity.dvrStream = new DeviceStreamSession(this.listener.activity, this.listener.activity.camera, true, false);
        }
        // TextUtils.isEmpty skips open for both a null and an empty play URL.
        if (!TextUtils.isEmpty(this.listener.activity.dvrStream.getPlayUrl())) {
          this.listener.activity.player.open(this.listener.activity.dvrStream.getPlayUrl());
        }
        if (this.listener.activity.videoView.getHolder().getSurface().isValid())
        {
          this.listener.activity.player.setSurface(this.listener.activity.videoView.getHolder());
          if (this.listener.activity.fisheyeMode) {
            ((GL2JNIView)this.listener.activity.videoView).setPlayer(this.listener.activity.player);
          }
        }
        // The stream listener is attached last, after open, unless AppConfig disables it.
        if ((!AppConfig.disableStreamListener) && (this.listener.activity.dvrStream != null)) {
          this.listener.activity.dvrStream.setListener(this.listener.activity.controlPanel.streamListener);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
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
