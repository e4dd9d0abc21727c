/*
 * Click handler for the cloud-recording schedule row. If the row is in the selected state, it
 * shows the failure message. Otherwise it converts the profile's schedule values to ScheduleInfo
 * items and opens CameraSettingScheduleActivity with them, waiting for a result.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$93 implements View.OnClickListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$93(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.activity.cloudRecordScheduleItem.isSelected()) {
            this.activity.showOperationFailed();
            return;
        }
        final ArrayList<ScheduleInfo> list = new ArrayList<ScheduleInfo>();
        ValueInfo[] valueList;
        // A missing profile or schedule gives a null array, so the schedule screen opens with an
        // empty list instead of failing.
        if (this.activity.profile != null && this.activity.profile.cScheduleCloudRecord != null) {
            valueList = this.activity.profile.cScheduleCloudRecord.valueList;
        }
        else {
            valueList = null;
        }
        if (valueList != null) {
            for (int length = valueList.length, i = 0; i < length; ++i) {
                // Each ValueInfo becomes one ScheduleInfo, kept in the same order.
                list.add(ScheduleInfo.fromValueInfo(valueList[i], this.activity.cameraInfo));
            }
        }
        final Intent intent = new Intent(this.activity, CameraSettingScheduleActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleCloudRecording");
        intent.putExtra("com.privarex.ipc.ScheduleList", list);
        // Request code 0 identifies this result when the schedule screen returns.
        this.activity.startActivityForResult(intent, 0);
    }
}
