package com.arcsoft.closeli;

import android.view.View;

/**
 * A tap on the warnings bar's title: unfolds the warnings list, or folds it away.
 */
class MainPhonePage$3
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$3(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onClick(View paramView)
  {
    this.page.notificationDrawer.toggle();
  }
}
