/*
 * Hands a newly delivered VideoPlayer to the activity on the UI thread, if the request that
 * produced it is still current. It reads and writes the activity's fields directly. The steps run
 * in order: configure mute and surface, apply fisheye or VR display settings, choose a playback
 * URL, open it with the listener's tracks, then attach the surface again. A player that arrives
 * after its request was replaced, after the activity stopped being visible, or as null is not
 * used; a non-null one is released.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.stream.DeviceStreamSession;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.GL2JNIView;

class Player1Activity$16$1
  implements Runnable
{
  /**
   * Outer listener; it gives access to the activity and to the token and tracks captured for this
   * request.
   */
  final Player1Activity$16 listener;
  final VideoPlayer player;
  /**
   * Compared by reference with activity.videoPlayerTask. Cancelling or replacing that task makes
   * this check fail, so the stale player is released instead of adopted.
   */
  final Object taskToken;

  Player1Activity$16$1(Player1Activity$16 param16, VideoPlayer paramVideoPlayer, Object paramObject)
  {
    this.listener = param16;
    this.player = paramVideoPlayer;
    this.taskToken = paramObject;
  }

  @Override
  public void run()
  {
    // Ignore players delivered for a request that is no longer the current one
    if ((this.listener.activity.visible) && (this.player != null) && (this.listener.activity.videoPlayerTask == this.taskToken))
    {
      Logger.log("Player1Activity", "getVideoPlayer success: player == " + this.player);
      // The player is stored before prepare so that every later step, and other activity methods,
      // work on this instance.
      this.listener.activity.player = this.player;
      EventTracker.track(TrackEvent.TimeLinePreview, TrackStep.Step1);
      // The mute preference defaults to false, so sound stays on unless the user stored
      // LivePreviewMute as true.
      boolean bool = PreferenceStore.getInstance(this.listener.activity.getApplicationContext(), "GeneralInfo").getBoolean("LivePreviewMute", false);
      this.listener.activity.frameReady = true;
      this.listener.activity.player.prepare();
      if (bool)
        this.listener.activity.player.setVolume(0.0F);
      // If the surface is not valid yet, attaching it is skipped here and tried again after the
      // URL is opened.
      if (this.listener.activity.videoView.getHolder().getSurface().isValid())
      {
        Logger.log("Player1Activity", "Surface isValid");
        this.listener.activity.player.setSurface(this.listener.activity.videoView.getHolder());
      }
      else
      {
        Logger.log("Player1Activity", "Surface not isValid");
      }
      // Normal view keeps sound on. Fisheye or VR view mutes the player, loops it in VR, passes
      // the control panel's display mode to the GL view and updates the install position.
      if ((!this.listener.activity.fisheyeMode) && (!this.listener.activity.controlPanel.isVrMode()))
      {
        this.listener.activity.player.setMuted(false);
      }
      else
      {
        this.listener.activity.player.setMuted(true);
        if (this.listener.activity.controlPanel != null)
        {
          if (this.listener.activity.controlPanel.isVrMode())
            this.listener.activity.player.setLooping(true);
          ((GL2JNIView)this.listener.activity.videoView).setMode(this.listener.activity.controlPanel.getDisplayMode());
        }
        this.listener.activity.updateInstallPosition();
      }
      Logger.log("Player1Activity", "playWithSDCard = " + this.listener.activity.camera.isPlayWithSDCard());
      String str;
      // SD-card playback creates a DeviceStreamSession, kept in dvrStream, and takes its URL.
      // Otherwise the URL is built from the listener's token and the camera's source id.
      if (this.listener.activity.camera.isPlayWithSDCard())
      {
        this.listener.activity.dvrStream = new DeviceStreamSession(this.listener.activity, this.listener.activity.camera, true, false);
        str = this.listener.activity.dvrStream.getPlayUrl();
      }
      else
      {
        str = CloudAccountManager.buildPlayUrl(this.listener.token, this.listener.activity.camera.getSrcId());
      }
      // A null URL leaves the player prepared and assigned but never opened.
      if (str != null)
      {
        this.listener.activity.player.openWithTracks(this.listener.tracks, str);
        Logger.log("Player1Activity", "the timeline url = " + str);
      }
      // The surface is attached again after open; fisheye mode also binds the player to the GL
      // view.
      if (this.listener.activity.videoView.getHolder().getSurface().isValid())
      {
        this.listener.activity.player.setSurface(this.listener.activity.videoView.getHolder());
        if (this.listener.activity.fisheyeMode)
          ((GL2JNIView)this.listener.activity.videoView).setPlayer(this.listener.activity.player);
      }
      return;
    }
    // Failure path: the player is released so an unused decoder is not left behind.
    Logger.log("Player1Activity", "getVideoPlayer failed: player == " + this.player);
    if (this.player != null)
      this.player.release();
  }
}
