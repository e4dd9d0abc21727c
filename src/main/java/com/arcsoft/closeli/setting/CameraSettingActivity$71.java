/*
 * Opens the auto turn on/off schedule editor unless autoTurnScheduleItem is selected, in which
 * case it only shows the operation-failed message. It builds the same turn-off schedule list as
 * CameraSettingActivity$63 and starts CameraSettingAutoTurnScheduleActivity for result with
 * request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$71
  implements View.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$71(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (owner.autoTurnScheduleItem.isSelected())
    {
      owner.showOperationFailed();
      return;
    }
    ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
    // Null checks on the profile, its turn-off schedule and the value list mean a missing schedule
    // opens the editor with an empty list.
    if ((owner.profile != null) && (owner.profile.cScheduleTurnOff != null))
    {
      ValueInfo[] valueList = owner.profile.cScheduleTurnOff.valueList;
      if (valueList != null)
      {
        int i = valueList.length;
        int j = 0;
        while (j < i)
        {
          scheduleList.add(ScheduleInfo.fromValueInfo(valueList[j], owner.cameraInfo));
          j += 1;
        }
      }
    }
    Intent intent = new Intent(owner, CameraSettingAutoTurnScheduleActivity.class);
    intent.putExtra("com.privarex.ipc.src", owner.cameraInfo.getSrcId());
    intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleCameraTurnOnOff");
    // Passed through the Serializable overload of putExtra, so every ScheduleInfo in the list must
    // be serializable for the intent to be delivered.
    intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
    owner.startActivityForResult(intent, 0);
  }
}
