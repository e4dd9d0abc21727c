/*
 * Dialog button handler. It stores the 3G-warning preference as true only when the checkbox is
 * ticked, then shows the player status and dismisses the dialog.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$2
  implements DialogInterface.OnClickListener
{
  final Player1Activity activity;
  final CheckBox checkBox;

  Player1Activity$2(Player1Activity paramPlayer1Activity, CheckBox paramCheckBox)
  {
    this.activity = paramPlayer1Activity;
    this.checkBox = paramCheckBox;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // An unticked box writes nothing, so any value stored earlier stays unchanged.
    if (this.checkBox.isChecked())
      PreferenceStore.getInstance(this.activity.getApplicationContext(), "GeneralInfo").putBoolean("com.privarex.ipc.warnninguse3gnetwork", true).commit();
    this.activity.showPlayerStatus();
    paramDialogInterface.dismiss();
  }
}
