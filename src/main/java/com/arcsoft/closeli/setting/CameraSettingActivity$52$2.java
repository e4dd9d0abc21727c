/*
 * Positive button of the schedule hint dialog. It carries out the camera on/off request that
 * CameraSettingActivity$52 held back: it tracks step 1, shows progress and sends command 1815
 * through the purchase service or XMPP.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraSettingActivity$52$2
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity$52 owner;
  final boolean checked;
  
  CameraSettingActivity$52$2(CameraSettingActivity$52 param52, boolean paramBoolean)
  {
    owner = param52;
    checked = paramBoolean;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    EventTracker.track(TrackEvent.CameraTurnOnOff, TrackStep.Step1);
    owner.owner.showProgress();
    if (AppConfig.usePurchaseService) {
      // Uses the checked value captured when the dialog was built, not the switch's state at click
      // time: false sends 4 and true sends 1.
      PurchaseManager.sendCommand(owner.owner.cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(!checked ? 4 : 1), owner.owner.purchaseCallback);
    } else {
      XmppClient.send(owner.owner.cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(!checked ? 4 : 1)), owner.owner.xmppCallback);
    }
  }
}
