package com.arcsoft.closeli;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

class MainPhonePage$29
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo cameraInfo;
  final PreferenceStore preferences;

  MainPhonePage$29(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo, PreferenceStore paramPreferenceStore)
  {
    this.page = paramMainPhonePage;
    this.cameraInfo = paramCameraInfo;
    this.preferences = paramPreferenceStore;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    this.page.upgradeCamera(this.cameraInfo);
    // Long.MAX_VALUE is written under "RateInAmazon" and committed after upgradeCamera runs. Unlike
    // the other rate button, this one opens no link.
    this.preferences.putLong("RateInAmazon", Long.MAX_VALUE).commit();
  }
}
