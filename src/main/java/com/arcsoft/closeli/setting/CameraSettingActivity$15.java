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

    /**
     * Gathers the alert settings into extras for the alerts screen. When
     * AppConfig.useNotificationActivity is set, the notification screen is used instead.
     */
    public void onClick(View v) {
        if (this.activity.alertsItem.isSelected()) {
            this.activity.onBusyItemClicked();
            return;
        }
        // With no settings loaded, every flag below is false, the interval is 0 and both schedule
        // lists are empty, so the screen still opens.
        int notificationInterval;
        boolean motionDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.bMotionDetection;
        boolean soundDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.bSoundDetection;
        boolean faceDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.bFaceDetection;
        boolean phoneNotification = this.activity.cameraSetting != null && this.activity.cameraSetting.bPhoneNotification;
        boolean emailNotification = this.activity.cameraSetting != null && this.activity.cameraSetting.bEmailNotification;
        if (this.activity.cameraSetting != null) {
            notificationInterval = this.activity.cameraSetting.iNotificationInterval;
        } else {
            notificationInterval = 0;
        }
        // Support flags also need cSupport; without it, each feature is reported as unsupported.
        boolean supportNotificationInterval = this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.notificationInterval;
        boolean supportFaceDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.faceDetection;
        boolean supportMotionRegions = this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.m_motionRegions.support;
        boolean supportMotionDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.motionDetection;
        boolean supportSoundDetection = this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.soundDetection;
        ArrayList scheduleList = new ArrayList();
        ValueInfo[] valueInfoArr;
        // Each entry of the no-alert schedule becomes a ScheduleInfo for this camera. A missing
        // list gives an empty list, not null.
        if (this.activity.cameraSetting != null && this.activity.cameraSetting.cScheduleNotSendAlerts != null) {
            valueInfoArr = this.activity.cameraSetting.cScheduleNotSendAlerts.valueList;
            if (valueInfoArr != null) {
                for (ValueInfo valueInfo : valueInfoArr) {
                    scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
                }
            }
        }
        ArrayList muteScheduleList = new ArrayList();
        if (this.activity.cameraSetting != null && this.activity.cameraSetting.cScheduleMute != null) {
            valueInfoArr = this.activity.cameraSetting.cScheduleMute.valueList;
            if (valueInfoArr != null) {
                for (ValueInfo valueInfo : valueInfoArr) {
                    muteScheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
                }
            }
        }
        CameraSettingSoundActivity$CameraSoundInfo cameraSoundInfo = new CameraSettingSoundActivity$CameraSoundInfo();
        if (this.activity.cameraSetting != null) {
            // Only a value of exactly 1 counts as muted; any other value passes 0. With no
            // settings loaded, mute keeps its default.
            cameraSoundInfo.setVolumeMute(this.activity.cameraSetting.iVolumeMute == 1 ? 1 : 0);
        }
        cameraSoundInfo.setBackgroundAudioSupported(this.activity.cameraSetting != null && this.activity.cameraSetting.cSupport != null && this.activity.cameraSetting.cSupport.backgroundAudioStreaming);
        Intent intent;
        // The choice of class only changes the target screen; both screens receive the same
        // extras.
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
        intent.putExtra("com.privarex.ipc.MotionRegionList", this.activity.motionRegionList);
        intent.putExtra("com.privarex.ipc.NotificationInterval", notificationInterval);
        intent.putExtra("com.privarex.ipc.SupportNotificationInterval", supportNotificationInterval);
        intent.putExtra("com.privarex.ipc.SupportFacedetection", supportFaceDetection);
        intent.putExtra("com.privarex.ipc.SupportMotionRegions", supportMotionRegions);
        intent.putExtra("com.privarex.ipc.SupportMotionDetection", supportMotionDetection);
        intent.putExtra("com.privarex.ipc.SupportSoundDetection", supportSoundDetection);
        this.activity.startActivityForResult(intent, 0);
    }
}
