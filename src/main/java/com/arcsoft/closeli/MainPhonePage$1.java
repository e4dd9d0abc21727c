/*
 * Handler tied to a MainPhonePage that turns message code 14 into a camera status query, using the
 * camera list in obj and two flags from arg1 and arg2. Other codes go to the base Handler.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.update.CameraListUpdater;

import java.util.ArrayList;

class MainPhonePage$1
  extends Handler
{
  final MainPhonePage page;

  MainPhonePage$1(MainPhonePage page)
  {
    this.page = page;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    // Messages that arrive after the activity starts finishing, or after the page is destroyed,
    // are dropped.
    if ((this.page.activity.isFinishing()) || (this.page.isDestroyed())) {
      return;
    }
    switch (msg.what)
    {
    case 14: 
    {
      ArrayList cameraList = (ArrayList)msg.obj;
      // Any positive value counts as true: arg1 = 1 sets show2User, while arg1 = 0 clears it.
      boolean show2User = msg.arg1 > 0;
      boolean forceUpdate = msg.arg2 > 0;
      CameraListUpdater.queryCameraStatus(cameraList, this.page.cameraCheckListener, show2User, forceUpdate);
      break;
    }
    default: 
      super.handleMessage(msg);
      break;
    }
  }
}
