/*
 * Passes display-mode and cruise changes from the player controls on to the GL video view.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.GL2JNIView;

class Player1Activity$26
  implements PlayerViewListener
{
  final Player1Activity activity;

  Player1Activity$26(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onModeChanged()
  {
    // A mode change is dropped when the surface is not valid or the control panel is null; the
    // view keeps its previous mode.
    if ((this.activity.videoView.getHolder().getSurface().isValid()) && (this.activity.controlPanel != null))
    {
      int i = this.activity.controlPanel.getDisplayMode();
      ((GL2JNIView)this.activity.videoView).setMode(i);
    }
  }

  @Override
  public void onCruiseChanged(boolean paramBoolean)
  {
    ((GL2JNIView)this.activity.videoView).setCruiseMode(paramBoolean);
  }
}
