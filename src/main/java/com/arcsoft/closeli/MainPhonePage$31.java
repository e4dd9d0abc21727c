/*
 * Click listener that logs the experience video event, then starts the recorded video activity
 * from the page's activity with an explicit intent that carries no extras.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.ui.ExperienceHemuRecordedVideoActivity;

class MainPhonePage$31
  implements View.OnClickListener
{
  final MainPhonePage page;

  MainPhonePage$31(MainPhonePage paramMainPhonePage)
  {
    this.page = paramMainPhonePage;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().logEvent("1_Main_List_ExperienceVideo");
    Intent intent = new Intent(this.page.activity, ExperienceHemuRecordedVideoActivity.class);
    this.page.activity.startActivity(intent);
  }
}
