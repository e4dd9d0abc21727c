/*
 * Click handler that opens the alerts screen, choosing between two activities by a flag in
 * AppConfig. From the activity's profile it copies the detection and notification switches, the
 * notification interval, the feature support flags, two schedule lists and sound info, and from
 * the activity it adds the motion regions, all as Intent extras. Every profile read is guarded, so
 * a missing profile or support block yields false, 0 or an empty list. The screen reports back
 * with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$15 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$15(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        // A selected alerts item refuses the click with the failure message and opens nothing.
        if (this.activity.alertsItem.isSelected()) {
            this.activity.showOperationFailed();
            return;
        }
        int notificationInterval;
        // Each switch reads false while no profile is loaded.
        boolean motionDetection = this.activity.profile != null && this.activity.profile.bMotionDetection;
        boolean soundDetection = this.activity.profile != null && this.activity.profile.bSoundDetection;
        boolean faceDetection = this.activity.profile != null && this.activity.profile.bFaceDetection;
        boolean phoneNotification = this.activity.profile != null && this.activity.profile.bPhoneNotification;
        boolean emailNotification = this.activity.profile != null && this.activity.profile.bEmailNotification;
        if (this.activity.profile != null) {
            notificationInterval = this.activity.profile.iNotificationInterval;
        } else {
            notificationInterval = 0;
        }
        // Support flags also need cSupport, so a profile without a support block reports every
        // feature as unsupported.
        boolean supportNotificationInterval = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.notificationInterval;
        boolean supportFaceDetection = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.faceDetection;
        // Motion regions additionally need m_motionRegions to be present before its support flag
        // is read.
        boolean supportMotionRegions = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.m_motionRegions != null && this.activity.profile.cSupport.m_motionRegions.support;
        boolean supportMotionDetection = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.motionDetection;
        boolean supportSoundDetection = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.soundDetection;
        // Each ValueInfo becomes a ScheduleInfo bound to this camera. A null profile, schedule or
        // valueList leaves the list empty, but the list is still sent.
        ArrayList scheduleList = new ArrayList();
        ValueInfo[] valueInfoArr;
        if (this.activity.profile != null && this.activity.profile.cScheduleNotSendAlerts != null) {
            valueInfoArr = this.activity.profile.cScheduleNotSendAlerts.valueList;
            if (valueInfoArr != null) {
                for (ValueInfo valueInfo : valueInfoArr) {
                    scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
                }
            }
        }
        // Built the same way from the mute schedule.
        ArrayList muteScheduleList = new ArrayList();
        if (this.activity.profile != null && this.activity.profile.cScheduleMute != null) {
            valueInfoArr = this.activity.profile.cScheduleMute.valueList;
            if (valueInfoArr != null) {
                for (ValueInfo valueInfo : valueInfoArr) {
                    muteScheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
                }
            }
        }
        CameraSettingSoundActivity.CameraSoundInfo cameraSoundInfo = new CameraSettingSoundActivity.CameraSoundInfo();
        if (this.activity.profile != null) {
            // Only a value of exactly 1 counts as muted; a stored 2, for example, is passed as 0.
            // With no profile, the sound info keeps its initial mute value.
            cameraSoundInfo.setVolumeMute(this.activity.profile.iVolumeMute == 1 ? 1 : 0);
        }
        cameraSoundInfo.setBackgroundAudioSupported(this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.backgroundAudioStreaming);
        Intent intent;
        if (!AppConfig.useNotificationActivity) {
            intent = new Intent(this.activity, CameraSettingAlertsActivity.class);
        } else {
            intent = new Intent(this.activity, CameraSettingNotificationActivity.class);
        }
        intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.AlertsMotionStatus", motionDetection);
        intent.putExtra("com.privarex.ipc.AlertsFaceStatus", faceDetection);
        intent.putExtra("com.privarex.ipc.AlertsEmailStatus", emailNotification);
        intent.putExtra("com.privarex.ipc.AlertsSoundStatus", soundDetection);
        intent.putExtra("com.privarex.ipc.AlertsPhoneNotification", phoneNotification);
        intent.putExtra("com.privarex.ipc.CameraSoundInfo", cameraSoundInfo);
        intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
        intent.putExtra("com.privarex.ipc.muteScheduleList", muteScheduleList);
        // Taken from the activity field as it stands, not from the profile.
        intent.putExtra("com.privarex.ipc.MotionRegionList", this.activity.motionRegions);
        intent.putExtra("com.privarex.ipc.NotificationInterval", notificationInterval);
        intent.putExtra("com.privarex.ipc.SupportNotificationInterval", supportNotificationInterval);
        intent.putExtra("com.privarex.ipc.SupportFacedetection", supportFaceDetection);
        intent.putExtra("com.privarex.ipc.SupportMotionRegions", supportMotionRegions);
        intent.putExtra("com.privarex.ipc.SupportMotionDetection", supportMotionDetection);
        intent.putExtra("com.privarex.ipc.SupportSoundDetection", supportSoundDetection);
        this.activity.startActivityForResult(intent, 0);
    }
}
