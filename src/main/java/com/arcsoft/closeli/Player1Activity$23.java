/*
 * Promo-dialog button that opens the DVR plan purchase screen and then dismisses the dialog.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.utils.ActivityPromoDialog;

class Player1Activity$23
  implements View.OnClickListener
{
  final Player1Activity activity;
  /**
   * Passed unchanged as the CMCCPurchaseActivity extra.
   */
  final String cmccInfo;
  final ActivityPromoDialog promoDialog;

  Player1Activity$23(Player1Activity paramPlayer1Activity, String paramString, ActivityPromoDialog paramActivityPromoDialog)
  {
    this.activity = paramPlayer1Activity;
    this.cmccInfo = paramString;
    this.promoDialog = paramActivityPromoDialog;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, HemuDVRPlanPurchaseActivity.class);
    localIntent.putExtra("com.privarex.ipc.CMCCPurchaseActivity", this.cmccInfo);
    localIntent.putExtra("com.privarex.ipc.src", this.activity.camera.getSrcId());
    // Request code 0 sends the purchase result back to the activity's onActivityResult. The dialog
    // is dismissed after the launch.
    this.activity.startActivityForResult(localIntent, 0);
    this.promoDialog.dismiss();
  }
}
