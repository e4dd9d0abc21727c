/*
 * Receives app and system broadcasts and moves the player activity between states. Network loss
 * shows the lost-connection state and reconnection restarts through startWithNetworkCheck. Screen
 * lock stops or pauses playback and drops any pending player request. Unlock restarts playback.
 * Camera-specific broadcasts act only when their source id matches this activity's camera,
 * ignoring case. Some broadcasts finish the activity: camera deletion, firmware update and the
 * close-activities broadcast. Others update the camera's status, name or time zone.
 */
package com.arcsoft.closeli;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

import java.util.TimeZone;
import android.view.View;

class Player1Activity$32 extends BroadcastReceiver
{
  final Player1Activity activity;

  Player1Activity$32(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Broadcasts arriving while the activity is finishing are ignored.
    if (this.activity.isFinishing())
      return;
    String action = intent.getAction();
    if (action.equals("com.privarex.ipc.NetworkStateChanged"))
    {
      // A missing state extra defaults to true, so it is treated as connected and triggers a
      // restart.
      if (!intent.getBooleanExtra("com.privarex.ipc.NetworkCurrentState", true))
        this.activity.showConnectionLost();
      else
        this.activity.startWithNetworkCheck();
    }
    else if (action.equals("com.privarex.ipc.NetworkConnectedChanged"))
    {
      if (NetworkUtils.isNetworkAvailable())
        this.activity.startWithNetworkCheck();
      else
        this.activity.showConnectionLost();
    }
    else if (action.equalsIgnoreCase("android.intent.action.SCREEN_ON"))
    {
      Logger.log("Player1Activity", "Current action: " + action);
      // Screen and unlock events are handled only when this activity's class name appears in the
      // top-activity string.
      if (DeviceUtils.getTopActivity(this.activity).contains(Player1Activity.class.getName()))
      {
        // Locked screen: the layout listener and queued message 10013 are removed first, so
        // neither fires after playback has been stopped.
        if (((KeyguardManager)this.activity.getSystemService("keyguard")).inKeyguardRestrictedInputMode())
        {
          Logger.log("Player1Activity", "Current action keyguard on" + action);
          DialogBuilder.removeGlobalLayoutListener(this.activity.videoContainer, this.activity.layoutListener);
          this.activity.uiHandler.removeMessages(10013);
          AppConfig.keyguardLocked = true;
          if (this.activity.liveMode)
            this.activity.stopVideoPlayer();
          else
            this.activity.pauseVideoPlayer();
          // Cancelling and clearing the task makes a late player delivery fail the token check in
          // the player-ready runnable, so that player is released there.
          if (this.activity.videoPlayerTask != null)
          {
            this.activity.videoPlayerTask.cancel();
            this.activity.videoPlayerTask = null;
          }
          if (this.activity.dvrChecker != null)
          {
            this.activity.dvrChecker.release();
            this.activity.dvrChecker = null;
          }
        }
        else
        {
          Logger.log("Player1Activity", "Current action keyguard off" + action);
        }
      }
    }
    else if (action.equalsIgnoreCase("android.intent.action.USER_PRESENT"))
    {
      Logger.log("Player1Activity", "Current action: " + action);
      if (DeviceUtils.getTopActivity(this.activity).contains(Player1Activity.class.getName()))
      {
        // On unlock, any pending request and DVR checker are discarded before playback is
        // restarted, so two requests never run at once.
        if (this.activity.videoPlayerTask != null)
        {
          this.activity.videoPlayerTask.cancel();
          this.activity.videoPlayerTask = null;
        }
        if (this.activity.dvrChecker != null)
        {
          this.activity.dvrChecker.release();
          this.activity.dvrChecker = null;
        }
        if (NetworkUtils.isNetworkAvailable())
        {
          // The timeout timer starts with 20000 only when the network is available. Live view
          // shown on screen is stopped and re-checked; every other case restarts the player.
          this.activity.timeoutTimer.start(20000);
          if ((this.activity.liveMode) && (this.activity.visible))
          {
            this.activity.stopVideoPlayer();
            this.activity.checkDvrStatus(false);
          }
          else
          {
            this.activity.restartVideoPlayer();
          }
        }
        else
        {
          this.activity.showConnectionLost();
        }
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.DeleteCamera"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      // Deleting a different camera leaves this activity open.
      if (this.activity.camera.getSrcId().equalsIgnoreCase(srcId))
        this.activity.finish();
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.DeviceStatusChange"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      if (this.activity.camera.getSrcId().equalsIgnoreCase(srcId))
      {
        // A missing status extra yields -1, and that value changes nothing.
        int status = intent.getIntExtra("com.privarex.ipc.DeviceCurrentStatus", -1);
        Logger.log("Player1Activity", String.format("received device status changed, status=[%s]", new Object[] { Integer.valueOf(status) }));
        if (status != -1)
        {
          this.activity.camera.setDeviceStatus(status);
          // Status 1 re-runs the DVR check only in visible live mode. Any other status in live
          // mode stops playback and shows the camera_turned_off text.
          if (status == 1)
          {
            if ((this.activity.visible) && (this.activity.liveMode))
              this.activity.checkDvrStatus(false);
          }
          else if (this.activity.liveMode)
          {
            this.activity.stopVideoPlayer();
            if (this.activity.messageText != null)
            {
              this.activity.messageText.setVisibility(View.VISIBLE);
              this.activity.messageText.setText(this.activity.getResources().getString(R.string.camera_turned_off));
              this.activity.controlPanel.showCameraOffState();
              this.activity.controlPanel.resetPlaybackState();
              this.activity.controlPanel.resetControls();
            }
            if (this.activity.progressBar != null)
              this.activity.progressBar.setVisibility(View.GONE);
          }
        }
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.close.activities"))
    {
      Logger.log("Player1Activity", "receiver close activity broadcast");
      // The blocked flag makes the activity finish once. It also stops message 22 in the UI
      // handler from starting further DVR checks.
      if (!this.activity.blocked)
      {
        this.activity.blocked = true;
        this.activity.finish();
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceName"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      String deviceName = intent.getStringExtra("com.privarex.ipc.devicename");
      if (this.activity.camera.getSrcId().equalsIgnoreCase(srcId))
      {
        // The name is stored on the camera first, and the panel reads it back from there.
        this.activity.camera.setName(deviceName);
        this.activity.controlPanel.setCameraName(this.activity.camera.getName());
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.UpdateCameraFirmware"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      if (this.activity.camera.getSrcId().equalsIgnoreCase(srcId))
        this.activity.finish();
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.SetDeviceTimeZone"))
    {
      String srcId = intent.getStringExtra("com.privarex.ipc.src");
      String timeZone = intent.getStringExtra("com.privarex.ipc.timezone");
      if (this.activity.camera.getSrcId().equalsIgnoreCase(srcId))
      {
        this.activity.camera.setTimeZone(timeZone);
        this.activity.controlPanel.resetTimeline();
        // The formatter's zone and display name both come from the camera's new time zone before
        // the timeline is reloaded.
        TimeFormatter.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(this.activity.camera.getTimeZone())), TimeZoneUtils.getDisplayName(this.activity, TimeZoneUtils.getTimeZoneId(this.activity.camera.getTimeZone())));
        this.activity.controlPanel.reloadTimeline(true, true);
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.ClientAvailable"))
    {
      boolean forceUpdate = intent.getBooleanExtra("com.privarex.ipc.ForceUpdateApp", false);
      // Only forced updates prompt from this screen; optional update broadcasts are ignored.
      if (forceUpdate)
      {
        String newVersion = intent.getStringExtra("com.privarex.ipc.ClientNewVersion");
        String url = intent.getStringExtra("com.privarex.ipc.ClientUrl");
        int urlType = intent.getIntExtra("com.privarex.ipc.ClientUrlType", 0);
        String checksum = intent.getStringExtra("com.privarex.ipc.ClientChecksum");
        CameraListUpdater.promptUpdate(this.activity, newVersion, url, urlType, checksum, forceUpdate);
      }
    }
    else if (action.equalsIgnoreCase("com.privarex.ipc.updatefaceimprove"))
    {
      this.activity.controlPanel.updateFaceButton();
    }
  }
}
