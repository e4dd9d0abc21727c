/*
 * Click listener that opens the store through the page. The clicked view is not used.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$21
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$21(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.page.openStore();
  }
}
