/*
 * Handles the camera on/off switch. The title is refreshed first on every change. If the item is
 * selected, the toggle is reverted after a 50 ms delay. Otherwise the change is logged and
 * tracked, progress is shown, and the command goes out on one of two routes chosen by
 * configuration, with the reply sent to the activity's matching callback.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;

class CameraSettingActivity$41
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraSettingActivity activity;
  
  CameraSettingActivity$41(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    if (AppConfig.cameraSwitchOnOffTitle) {
      // The title reads the switch's current checked state, not the listener argument.
      this.activity.cameraSwitchItem.setTitleText(this.activity.getString(this.activity.cameraSwitchItem.isChecked() ? R.string.setting_camera_on : R.string.setting_camera_off));
    } else {
      this.activity.cameraSwitchItem.setTitleText(this.activity.getString(R.string.setting_block_camera_xunpuyi));
    }
    if (this.activity.cameraSwitchItem.isSelected())
    {
      // The revert is posted instead of done here, so the switch changes back after this change
      // callback returns, not inside it.
      this.activity.uiHandler.postDelayed(new CameraSettingActivity$41$1(this, paramBoolean), 50L);
    }
    else
    {
      if (paramBoolean) {
        IPCamApplication.getInstance().logEvent("1_Settings_TurnOn");
      } else {
        IPCamApplication.getInstance().logEvent("1_Settings_TurnOff");
      }
      EventTracker.track(TrackEvent.CameraTurnOnOff, TrackStep.Step1);
      this.activity.showProgress();
      // Command 1815: value 1 turns the camera on, 4 turns it off
      if (AppConfig.usePurchaseService) {
        // usePurchaseService picks the route; both routes send the same command and value, with -1
        // as the second argument.
        PurchaseManager.sendCommand(this.activity.cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(paramBoolean ? 1 : 4), this.activity.purchaseCallback);
      } else {
        XmppClient.send(this.activity.cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(paramBoolean ? 1 : 4)), this.activity.xmppCallback);
      }
    }
  }
}
