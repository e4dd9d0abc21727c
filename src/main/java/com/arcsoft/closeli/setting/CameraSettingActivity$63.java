/*
 * Opens the camera on/off schedule editor unless offScheduleItem is selected, in which case it
 * only shows the operation-failed message. Each entry of the profile's turn-off schedule becomes a
 * ScheduleInfo. The list then goes to CameraSettingScheduleActivity, started for result, along
 * with the source id and the schedule type.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$63
  implements View.OnClickListener
{
  final CameraSettingActivity owner;
  
  CameraSettingActivity$63(CameraSettingActivity paramCameraSettingActivity)
  {
    owner = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (owner.offScheduleItem.isSelected())
    {
      owner.showOperationFailed();
      return;
    }
    ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
    // A null profile, turn-off schedule or value list just yields an empty list, and the editor
    // still opens.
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
    Intent intent = new Intent(owner, CameraSettingScheduleActivity.class);
    intent.putExtra("com.privarex.ipc.src", owner.cameraInfo.getSrcId());
    intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleCameraTurnOnOff");
    // The ArrayList goes through the Serializable overload of putExtra, so its elements must be
    // serializable when the intent is delivered.
    intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
    owner.startActivityForResult(intent, 0);
  }
}
