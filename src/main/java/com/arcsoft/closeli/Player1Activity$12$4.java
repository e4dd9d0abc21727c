/*
 * Applies a device status message on the UI thread when it names the current camera. The status is
 * stored on the camera. Status 1 ends the loading state only when the screen is visible, in live
 * mode, and no player is set yet. Any other status in live mode stops playback, shows the
 * camera_turned_off text, and resets and disables the control panel.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;
import android.view.View;

class Player1Activity$12$4
  implements Runnable
{
  final Player1Activity$12 callback;
  final XmppRequest message;

  Player1Activity$12$4(Player1Activity$12 callback, XmppRequest message)
  {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run()
  {
    if (this.callback.activity.camera.getSrcId().equalsIgnoreCase(this.message.getDeviceId()))
    {
      // The value is parsed through its string form, so a non-numeric value throws
      // NumberFormatException out of run.
      int status = Integer.parseInt(String.valueOf(this.message.getValue()));
      this.callback.activity.camera.setDeviceStatus(status);
      if (status == 1)
      {
        if ((this.callback.activity.visible) && (this.callback.activity.liveMode) && (this.callback.activity.player == null)) {
          this.callback.activity.updateLoadingState(false);
        }
      }
      else if (this.callback.activity.liveMode)
      {
        this.callback.activity.stopVideoPlayer();
        if (this.callback.activity.messageText != null)
        {
          this.callback.activity.messageText.setVisibility(View.VISIBLE);
          this.callback.activity.messageText.setText(this.callback.activity.getResources().getString(R.string.camera_turned_off));
        }
        this.callback.activity.controlPanel.resetControls();
        this.callback.activity.controlPanel.dismissAddDevicePopup();
        this.callback.activity.controlPanel.setControlsEnabled(false);
        this.callback.activity.controlPanel.stopStream();
        this.callback.activity.controlPanel.setPlayingState(false);
        // The progress bar and the first-show image are hidden so neither covers the message text.
        if (this.callback.activity.progressBar != null) {
          this.callback.activity.progressBar.setVisibility(View.GONE);
        }
        if ((AppConfig.firstShowImageEnabled) && (this.callback.activity.firstShowImage.getVisibility() == View.VISIBLE)) {
          this.callback.activity.firstShowImage.setVisibility(View.GONE);
        }
      }
    }
  }
}
