package com.arcsoft.closeli;

import android.view.View;

/**
 * The close control of the warnings bar (shown with five or more warnings): folds the list away.
 */
class MainPhonePage$2
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$2(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }

  @Override
  public void onClick(View paramView)
  {
    this.page.notificationDrawer.close();
  }
}
