/*
 * UI-thread message handler that carries out the activity's state changes by message number:
 * attaching the surface, disconnect teardown, retrying the DVR check, expanding or collapsing the
 * panel, showing promos and alerts, and freezing or resuming playback for flow saving. Other
 * classes post to it through uiHandler, so every change here runs on one thread in queue order.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.widget.GL2JNIView;
import com.privarex.ipc.R;
import android.view.View;

class Player1Activity$33 extends Handler
{
  final Player1Activity activity;

  Player1Activity$33(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // Attaches the surface twice, by setSurface and then setSurfaceWithFormat with format 0.
    // Nothing happens with no player or an invalid surface.
    case 14:
      if (this.activity.player != null)
      {
        if (this.activity.videoView.getHolder().getSurface().isValid())
        {
          Logger.log("Player1Activity", "Surface isValid");
          this.activity.player.setSurface(this.activity.videoView.getHolder());
          this.activity.player.setSurfaceWithFormat(this.activity.videoView.getHolder(), 0);
          break;
        }
        Logger.log("Player1Activity", "Surface not isValid");
      }
      break;
    // Resets to the disconnected state: playback stops, queued 10013 is dropped, the checker is
    // released and every control is reset.
    case 15:
      this.activity.dismissProgressDialog();
      this.activity.stopVideoPlayer();
      if (this.activity.messageText != null)
      {
        this.activity.messageText.setVisibility(View.VISIBLE);
        this.activity.messageText.setText(this.activity.getResources().getString(R.string.camera_list_tips_disconnect));
      }
      this.activity.uiHandler.removeMessages(10013);
      if (this.activity.dvrChecker != null)
      {
        this.activity.dvrChecker.release();
        this.activity.dvrChecker = null;
      }
      if (this.activity.progressBar != null)
        this.activity.progressBar.setVisibility(View.GONE);
      this.activity.freezeLayout.setVisibility(View.GONE);
      if (this.activity.controlPanel != null)
      {
        this.activity.controlPanel.resetPlaybackState();
        this.activity.controlPanel.resetControls();
        this.activity.controlPanel.setFreezed(false);
        this.activity.controlPanel.setCruiseHighlight(false);
        this.activity.controlPanel.resetTimeline();
        this.activity.controlPanel.showDisconnectedState();
      }
      break;
    // Retries the DVR check only when visible with no player; this avoids replacing a player that
    // is already running.
    case 16:
      this.activity.updateLoadingState(true);
      if ((this.activity.visible) && (this.activity.player == null))
        this.activity.checkDvrStatus(false);
      break;
    case 17:
      this.activity.showManyAlertDialog();
      break;
    case 18:
      // The progress bar shows only when the config flag is on and no frame is rendering yet.
      if ((AppConfig.showLoadingProgress) && (!this.activity.rendering))
        this.activity.progressBar.setVisibility(View.VISIBLE);
      break;
    case 19:
      this.activity.controlPanel.expandPanel();
      break;
    case 20:
      this.activity.controlPanel.collapsePanel();
      break;
    case 21:
      this.activity.showActivityPromo();
      break;
    case 22:
      // Any exception from the check is printed and swallowed, so the handler keeps running.
      try
      {
        if (!this.activity.blocked)
          this.activity.checkDvrStatus(false);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      break;
    case 23:
      this.activity.restartVideoPlayer();
      break;
    // Freezes only if a frame is rendering: live view stops, while recorded playback turns off
    // fisheye cruise and pauses. The cruise highlight is cleared in every case.
    case 10013:
      Logger.log("Player1Activity", "StartFlowSaver");
      if (this.activity.rendering)
      {
        this.activity.controlPanel.setFreezed(true);
        this.activity.freezeLayout.setVisibility(View.VISIBLE);
        if (this.activity.player != null)
        {
          if (this.activity.liveMode)
          {
            this.activity.stopVideoPlayer();
          }
          else
          {
            if ((this.activity.fisheyeMode) && (this.activity.controlPanel.isCruiseHighlighted()))
              ((GL2JNIView)this.activity.videoView).setCruiseMode(false);
            this.activity.pauseVideoPlayer();
          }
          this.activity.progressBar.setVisibility(View.GONE);
        }
      }
      else
      {
        Logger.log("Player1Activity", "StartFlowSaver not playing");
      }
      if (this.activity.controlPanel != null)
        this.activity.controlPanel.setCruiseHighlight(false);
      break;
    // Unfreezes, then starts the live stream when there is no player or restarts the existing one.
    case 10014:
      Logger.log("Player1Activity", "StopFlowSaver");
      this.activity.controlPanel.setFreezed(false);
      this.activity.freezeLayout.setVisibility(View.GONE);
      if (this.activity.player == null)
        this.activity.startLiveStream(this.activity.camera.getSrcId());
      else
        this.activity.restartVideoPlayer();
      if (this.activity.controlPanel != null)
        this.activity.controlPanel.onFlowSaverStopped();
      break;
    // Hides the hint and sets cnSuppressed.
    case 10016:
      this.activity.controlPanel.hideHint();
      this.activity.cnSuppressed = true;
      break;
    default:
      break;
    }
  }
}
