/*
 * PTZ intro close button. It stores ShowPtzIntroduce as false, dismisses ptzTipsDialog and sets
 * the field to null.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$31
  implements View.OnClickListener
{
  final Player1Activity activity;
  final PreferenceStore preferences;

  Player1Activity$31(Player1Activity paramPlayer1Activity, PreferenceStore paramPreferenceStore)
  {
    this.activity = paramPlayer1Activity;
    this.preferences = paramPreferenceStore;
  }

  @Override
  public void onClick(View paramView)
  {
    // After this the field is null, so any later use of ptzTipsDialog must check for null.
    this.preferences.putBoolean("com.privarex.ipc.ShowPtzIntroduce", false).commit();
    this.activity.ptzTipsDialog.dismiss();
    this.activity.ptzTipsDialog = null;
  }
}
