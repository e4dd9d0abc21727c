/*
 * Four-page setup pager listener without a camera polling task: pages 0 to 3 map to Step_Prepare1,
 * Step_SetWifi, Step_ScanQR and Step_Waiting. Each selection updates the indicator, current page
 * and buttons, may close the Wi-Fi name list, and clears handler message 4 before setting the
 * step.
 */
package com.arcsoft.closeli.discovery;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

class WifiPageChangeListener implements ViewPager.OnPageChangeListener
{
  final SetUpHorizontalPage setUpPage;
  
  WifiPageChangeListener(SetUpHorizontalPage paramSetUpHorizontalPage)
  {
    this.setUpPage = paramSetUpHorizontalPage;
  }
  
  @Override
  public void onPageScrollStateChanged(int state)
  {
    if (state != 0) {
      return;
    }
    // Once idle, page 0 may go forward, pages 1 and 2 may not, and page 3 locks scrolling
    // entirely.
    this.setUpPage.viewPager.setCanScroll(true);
    switch (this.setUpPage.currentPage)
    {
    default: 
      return;
    case 0: 
      this.setUpPage.viewPager.setCanNext(true);
      return;
    case 1: 
      this.setUpPage.viewPager.setCanNext(false);
      return;
    case 2: 
      this.setUpPage.viewPager.setCanNext(false);
      return;
    case 3: 
      this.setUpPage.viewPager.setCanScroll(false);
      return;
    }
  }
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public void onPageSelected(int position)
  {
    Logger.log("SetUpHorizontalPage", "OnWifiPageChangeListener onPageSelected position : " + position);
    this.setUpPage.updatePageIndicator(position);
    this.setUpPage.currentPage = position;
    this.setUpPage.updateButtons();
    if (AppConfig.hideWifiNameListOnPageChange) {
      this.setUpPage.hideWifiNameList();
    }
    if (this.setUpPage.handler.hasMessages(4)) {
      this.setUpPage.handler.removeMessages(4);
    }
    switch (position)
    {
    case 0: 
      this.setUpPage.currentStep = SetupStep.Step_Prepare1;
      break;
    case 1: 
      this.setUpPage.currentStep = SetupStep.Step_SetWifi;
      break;
    case 2: 
      // The tip and the Wi-Fi save run only on a forward move from page 1.
      if (this.setUpPage.currentStep == SetupStep.Step_SetWifi)
      {
        // This tip reads its own preference key, ShowScanqrtip1, separate from ShowScanqrtip read
        // by SetUpPageChangeListener.
        if (PreferenceStore.getInstance(this.setUpPage.activity, "GeneralInfo").getBoolean("ShowScanqrtip1", true)) {
          this.setUpPage.showGuideTip(SetupAction.Scan);
        }
        this.setUpPage.saveWifiInfo();
      }
      this.setUpPage.currentStep = SetupStep.Step_ScanQR;
      // Here waitingForCamera is set on the scan page, before the waiting page is reached.
      this.setUpPage.waitingForCamera = true;
      break;
    case 3: 
      View ledView = this.setUpPage.waitingPageView.findViewById(R.id.led_green_glowing);
      if (this.setUpPage.productType == 1) {
        ledView.setBackgroundResource(R.drawable.simplicam_green_flashing_hemu);
      } else {
        ledView.setBackgroundResource(R.drawable.simplicam_green_flashing);
      }
      this.setUpPage.startViewAnimation(ledView);
      this.setUpPage.currentStep = SetupStep.Step_Waiting;
      // Message 4 is posted 120000 ms out and removed again at the next page change.
      this.setUpPage.handler.sendEmptyMessageDelayed(4, 120000L);
      break;
    default: 
      break;
    }
    // GONE (8) hides the quit button on the waiting step; otherwise it is VISIBLE (0).
    this.setUpPage.findView(R.id.btn_quit).setVisibility(this.setUpPage.currentStep == SetupStep.Step_Waiting ? 8 : 0);
  }
}
