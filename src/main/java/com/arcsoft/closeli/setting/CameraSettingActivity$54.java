/*
 * Dismisses the dialog and sends the user to a plan or service screen for this camera. The screen
 * class is chosen from AppConfig, and the camera's source id and device id are passed along.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class CameraSettingActivity$54
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$54(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // DVRPlanActivity is the default. The Privarex product type is checked before the Hemu purchase
    // flag and takes precedence over it.
    Intent intent = new Intent(owner, DVRPlanActivity.class);
    if (AppConfig.productType == ProductType.Privarex) {
      intent.setClass(owner, PrivarexServiceActivity.class);
    } else if (AppConfig.useHemuPurchase) {
      intent.setClass(owner, HemuDVRPlanPurchaseActivity.class);
    }
    // Both extras are added after setClass, so whichever screen was chosen receives them.
    intent.putExtra("com.privarex.ipc.src", owner.cameraInfo.getSrcId());
    intent.putExtra("com.privarex.ipc.did", owner.cameraInfo.getDeviceId());
    // Started for result with request code 0, so the outcome comes back through the activity's
    // onActivityResult.
    owner.startActivityForResult(intent, 0);
  }
}
