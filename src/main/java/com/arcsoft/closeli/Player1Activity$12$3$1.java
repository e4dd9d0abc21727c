/*
 * Runs on the UI thread after the player stops. Unless the activity is blocked, it shows the
 * loading state and marks the control panel as not playing.
 */
package com.arcsoft.closeli;

class Player1Activity$12$3$1
  implements Runnable
{
  final Player1Activity$12$3 task;

  Player1Activity$12$3$1(Player1Activity$12$3 task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    if (!this.task.callback.activity.blocked)
    {
      this.task.callback.activity.updateLoadingState(true);
      if (this.task.callback.activity.controlPanel != null) {
        this.task.callback.activity.controlPanel.setPlayingState(false);
      }
    }
  }
}
