/*
 * Click listener that logs the add-camera event on the application, then asks the page to start
 * adding a camera.
 */
package com.arcsoft.closeli;

import android.view.View;

class MainPhonePage$12
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$12(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().logEvent("1_Main_List_AddCamera");
    this.page.startAddCamera();
  }
}
