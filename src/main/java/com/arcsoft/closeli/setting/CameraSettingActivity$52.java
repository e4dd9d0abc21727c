package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * Camera on/off switch listener.
 */
class CameraSettingActivity$52
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$52(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // The title is updated before any check, so it follows the switch even when the change is
    // reverted.
    boolean bool1 = owner.cameraSwitchItem.isChecked();
    int i = R.string.setting_camera_off;
    if (bool1) {
      i = R.string.setting_camera_on;
    }
    owner.cameraSwitchItem.setTitleText(owner.getString(i));
    // The revert is posted 50 ms later rather than done inside this callback, so it runs after the
    // current check change has finished.
    if (owner.cameraSwitchItem.isSelected())
    {
      owner.uiHandler.postDelayed(new CameraSettingActivity$52$1(this, paramBoolean), 50L);
      return;
    }
    ArrayList<ScheduleInfo> localArrayList = new ArrayList<>();
    ValueInfo[] localValueInfos = owner.profile.cScheduleTurnOff.valueList;
    int k = 0;
    boolean hasActiveSchedule = false;
    // When there is no schedule list, there is no active schedule and the command is sent straight
    // away.
    if (localValueInfos != null)
    {
      int n = localValueInfos.length;
      while (k < n)
      {
        ScheduleInfo localScheduleInfo = ScheduleInfo.fromValueInfo(localValueInfos[k], owner.cameraInfo);
        // A schedule counts as active when this entry is enabled or the camera reports schedule
        // on.
        if (localScheduleInfo.isEnabled() || owner.cameraInfo.isScheduleOn()) {
          hasActiveSchedule = true;
        }
        localArrayList.add(localScheduleInfo);
        k += 1;
      }
    }
    // warn before a manual switch overrides an active turn on/off schedule
    if ((AppConfig.showScheduleTurnOffHint) && (hasActiveSchedule))
    {
      AlertDialog localAlertDialog = DialogBuilder.newBuilder(owner).create();
      localAlertDialog.setTitle(owner.getString(R.string.heads_up));
      localAlertDialog.setMessage(owner.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
      // -1 is the positive button, which sends the command. -2 is the negative button, which
      // reverts the switch.
      localAlertDialog.setButton(-1, owner.getString(R.string.setting_face_got_it), new CameraSettingActivity$52$2(this, paramBoolean));
      localAlertDialog.setButton(-2, owner.getString(R.string.cancel), new CameraSettingActivity$52$3(this, paramBoolean));
      localAlertDialog.show();
    }
    else
    {
      EventTracker.track(TrackEvent.CameraTurnOnOff, TrackStep.Step1);
      owner.showProgress();
      if (AppConfig.usePurchaseService) {
        // Unchecked sends 4 and checked sends 1. The command server or XMPP is picked by
        // AppConfig.usePurchaseService.
        PurchaseManager.sendCommand(owner.cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(!paramBoolean ? 4 : 1), owner.purchaseCallback);
      } else {
        XmppClient.send(owner.cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(!paramBoolean ? 4 : 1)), owner.xmppCallback);
      }
    }
  }
}
