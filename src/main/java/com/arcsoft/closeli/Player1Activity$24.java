/*
 * Promo-dialog button that stores CMCCActivityCall as false in GeneralInfo and then dismisses the
 * dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.utils.ActivityPromoDialog;
import com.arcsoft.closeli.utils.PreferenceStore;

class Player1Activity$24
  implements View.OnClickListener
{
  final Player1Activity activity;
  final ActivityPromoDialog promoDialog;

  Player1Activity$24(Player1Activity paramPlayer1Activity, ActivityPromoDialog paramActivityPromoDialog)
  {
    this.activity = paramPlayer1Activity;
    this.promoDialog = paramActivityPromoDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    // commit writes the flag before the dialog closes.
    PreferenceStore.getInstance(this.activity.getApplicationContext(), "GeneralInfo").putBoolean("com.privarex.ipc.CMCCActivityCall", false).commit();
    this.promoDialog.dismiss();
  }
}
