/*
 * Listener for app suspend and activate events; only suspend changes activity state.
 */
package com.arcsoft.closeli;

class Player1Activity$20
  implements AppStateListener
{
  final Player1Activity activity;

  Player1Activity$20(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onAppSuspended()
  {
    Logger.log("Player1Activity", "on app suspended");
    // Only recorded (non-live) playback is stopped; the control panel's current clip is saved in
    // timelineClip. A live stream is left running here.
    if ((!this.activity.isClosed()) && (!this.activity.liveMode))
    {
      this.activity.stopVideoPlayer();
      this.activity.timelineClip = this.activity.controlPanel.getCurrentClip();
    }
  }

  @Override
  public void onAppActivated()
  {
    Logger.log("Player1Activity", "on app activated");
  }
}
