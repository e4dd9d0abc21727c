/*
 * Intro-dialog button that stores SupportTimelineIntroduce as false, dismisses introDialog and
 * clears chinaMobileIntroShown.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$25
  implements View.OnClickListener
{
  final Player1Activity activity;
  /**
   * The preference store is passed in by the activity rather than looked up here.
   */
  final PreferenceStore preferences;

  Player1Activity$25(Player1Activity paramPlayer1Activity, PreferenceStore paramPreferenceStore)
  {
    this.activity = paramPlayer1Activity;
    this.preferences = paramPreferenceStore;
  }

  @Override
  public void onClick(View paramView)
  {
    this.preferences.putBoolean("com.privarex.ipc.SupportTimelineIntroduce", false).commit();
    this.activity.introDialog.dismiss();
    this.activity.chinaMobileIntroShown = false;
  }
}
