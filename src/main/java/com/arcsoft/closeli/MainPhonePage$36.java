/*
 * Dialog button that dismisses the dialog, finds the app icon in the page's activity and flips it
 * to the VIP logo. The icon view must be a FlipImageView for the cast to work.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.ipc.R;

class MainPhonePage$36
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$36(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    ((FlipImageView)this.page.activity.findViewById(R.id.app_icon)).flipTo(R.drawable.logo_privarex_vip);
  }
}
