package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.widget.FlipImageView;
import com.privarex.ipc.R;

class MainPhonePage$35
  implements View.OnClickListener
{
  final MainPhonePage page;
  final View bannerView;

  MainPhonePage$35(MainPhonePage paramMainPhonePage, View paramView)
  {
    this.page = paramMainPhonePage;
    this.bannerView = paramView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The banner leaves the layout. The app icon then flips to the VIP
    // logo.
    this.bannerView.setVisibility(View.GONE);
    ((FlipImageView)this.page.activity.findViewById(R.id.app_icon)).flipTo(R.drawable.logo_privarex_vip);
  }
}
