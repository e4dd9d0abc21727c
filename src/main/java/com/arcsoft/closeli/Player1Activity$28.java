/*
 * Guide-dismiss button. For fisheye camera models it records ShowMaskGuideFisheyeMode as true; for
 * other models it opens the settings overlay instead.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.utils.CameraFeatures;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$28
  implements View.OnClickListener
{
  final Player1Activity activity;

  Player1Activity$28(Player1Activity paramPlayer1Activity)
  {
    this.activity = paramPlayer1Activity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.fisheyeGuide.dismiss();
    // The camera's model decides which of the two follow-ups runs.
    if (CameraFeatures.isFisheye(this.activity.camera.getModel()))
      PreferenceStore.getInstance(this.activity, "GeneralInfo").putBoolean("ShowMaskGuideFisheyeMode", true).commit();
    else
      this.activity.showSettingsOverlay();
  }
}
