/*
 * Rate dialog button for one camera. It dismisses the dialog, upgrades the camera through the
 * page, stores Long.MAX_VALUE under the rate preference key, and then opens the camera's rate URL
 * with a VIEW intent.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.PreferenceStore;

class MainPhonePage$32
  implements DialogInterface.OnClickListener
{
  final MainPhonePage page;
  final CameraInfo cameraInfo;
  final PreferenceStore preferences;

  MainPhonePage$32(MainPhonePage paramMainPhonePage, CameraInfo paramCameraInfo, PreferenceStore paramPreferenceStore)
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
    // The preference is committed before the link is opened, so it is already stored if starting
    // the VIEW activity throws.
    this.preferences.putLong("RateInAmazon", Long.MAX_VALUE).commit();
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.cameraInfo.getRateUrl()));
    this.page.activity.startActivity(intent);
  }
}
