/*
 * Reacts to the camera on/off switch. It first retitles the row from the switch state. When the
 * row is selected, it rejects the change. Otherwise it scans the turn-off schedules: if any is
 * active and the hint is enabled, it asks first through a dialog whose buttons are handled by
 * CameraSettingActivity$52$2 (send) and $52$3 (revert). In all other cases it sends the on/off
 * command at once.
 */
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

class CameraSettingActivity$52
  implements CompoundButton.OnCheckedChangeListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$52(CameraSettingActivity activity)
  {
    owner = activity;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean paramBoolean)
  {
    boolean cameraOn = owner.cameraSwitchItem.isChecked();
    int titleRes = R.string.setting_camera_off;
    if (cameraOn) {
      titleRes = R.string.setting_camera_on;
    }
    owner.cameraSwitchItem.setTitleText(owner.getString(titleRes));
    if (owner.cameraSwitchItem.isSelected())
    {
      // The revert runs 50 ms later on uiHandler instead of inside this callback; that runnable
      // sets the switch to !paramBoolean and reports the failure.
      owner.uiHandler.postDelayed(new CameraSettingActivity$52$1(this, paramBoolean), 50L);
      return;
    }
    ArrayList<ScheduleInfo> schedules = new ArrayList<>();
    ValueInfo[] valueInfos = owner.profile.cScheduleTurnOff.valueList;
    int index = 0;
    boolean hasActiveSchedule = false;
    // hasActiveSchedule needs at least one schedule entry. With a null valueList the loop never
    // runs, so cameraInfo.isScheduleOn() on its own does not bring up the hint.
    if (valueInfos != null)
    {
      int count = valueInfos.length;
      while (index < count)
      {
        ScheduleInfo schedule = ScheduleInfo.fromValueInfo(valueInfos[index], owner.cameraInfo);
        // One enabled entry or the camera-wide schedule flag marks the set as active. For example,
        // two disabled entries with isScheduleOn() true still show the hint.
        if (schedule.isEnabled() || owner.cameraInfo.isScheduleOn()) {
          hasActiveSchedule = true;
        }
        schedules.add(schedule);
        index += 1;
      }
    }
    // warn before a manual switch overrides an active turn on/off schedule
    if ((AppConfig.showScheduleTurnOffHint) && (hasActiveSchedule))
    {
      AlertDialog hintDialog = DialogBuilder.newBuilder(owner).create();
      hintDialog.setTitle(owner.getString(R.string.heads_up));
      hintDialog.setMessage(owner.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
      // -1 and -2 are the AlertDialog positive and negative button ids.
      hintDialog.setButton(-1, owner.getString(R.string.setting_face_got_it), new CameraSettingActivity$52$2(this, paramBoolean));
      hintDialog.setButton(-2, owner.getString(R.string.cancel), new CameraSettingActivity$52$3(this, paramBoolean));
      hintDialog.show();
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
