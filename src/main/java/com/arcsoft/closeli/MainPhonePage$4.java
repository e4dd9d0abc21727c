/*
 * Click listener that asks the page to confirm deleting notifications. The clicked view is not
 * used.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$4
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$4(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.page.confirmDeleteNotifications();
  }
}
