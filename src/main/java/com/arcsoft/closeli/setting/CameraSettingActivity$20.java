/*
 * Click handler for changing the camera's Wi-Fi, which logs its event before any check, so refused
 * clicks are counted too. A selected item refuses with the failure message. A supported camera
 * outside one device kind goes straight to ChangeWifiActivity. When adding cameras is enabled and
 * the product type value is 3, a setup screen chosen by build settings and device kind is started
 * with stored account values; otherwise a tip is shown.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.PreferenceStore;

class CameraSettingActivity$20 implements View.OnClickListener {
    final /* synthetic */ CameraSettingActivity activity;

    CameraSettingActivity$20(CameraSettingActivity cameraSettingActivity) {
        this.activity = cameraSettingActivity;
    }

    public void onClick(View v) {
        Intent intent;
        IPCamApplication.getInstance().logEvent("1_Settings_EnterChangeWiFi");
        if (this.activity.wifiItem.isSelected()) {
            this.activity.showOperationFailed();
        } else if (P2pManager.supportsWifiChange(this.activity.cameraInfo.getSrcId()) && !this.activity.cameraInfo.isHemuDevice()) {
            intent = new Intent(this.activity, ChangeWifiActivity.class);
            intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
            this.activity.startActivityForResult(intent, 0);
        } else if (AppConfig.addCameraEnabled && AppConfig.productType.getType() == 3) {
            intent = new Intent();
            // Setup classes in these branches are looked up by name. If the class is not found,
            // the failure is only logged and the intent is left without a component.
            if (AppConfig.isDomesticBuild || AppConfig.productType == ProductType.IPCInternational || AppConfig.productType == ProductType.PrivarexAli) {
                try {
                    intent.setClass(this.activity.getApplicationContext(), Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity"));
                } catch (ClassNotFoundException e) {
                    Logger.log("CameraSettingActivity", "Not found AddCameraActivity class");
                }
            } else if (AppConfig.productType == ProductType.PuJiangHuaShu) {
                try {
                    intent.setClass(this.activity.getApplicationContext(), Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity"));
                } catch (ClassNotFoundException e) {
                    Logger.log("CameraSettingActivity", "Not found AddCameraActivity class");
                }
            } else if (this.activity.cameraInfo.isHemuDevice()) {
                try {
                    intent.setClass(this.activity.getApplicationContext(), Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
                } catch (ClassNotFoundException e) {
                    Logger.log("CameraSettingActivity", "Not found AddCameraActivity class");
                }
            } else {
                intent.setClass(this.activity, DeviceSetupActivity.class);
            }
            // A missing component means no class was resolved, so nothing is started.
            if (intent.getComponent() == null) {
                return;
            }
            // Account values come from the GeneralInfo preference store, and absent keys fall back
            // to the defaults given here.
            PreferenceStore preferences = PreferenceStore.getInstance(this.activity.getApplicationContext(), "GeneralInfo");
            String username = preferences.getString("com.privarex.ipc.username", "");
            String unifiedId = preferences.getString("com.privarex.ipc.unifiedID", "");
            String password = preferences.getString("com.privarex.ipc.password", "");
            String cloudToken = preferences.getString("com.privarex.ipc.cloudtoken", "");
            intent.putExtra("com.privarex.ipc.username", username);
            intent.putExtra("com.privarex.ipc.password", password);
            intent.putExtra("com.privarex.ipc.src", this.activity.cameraInfo.getSrcId());
            intent.putExtra("com.privarex.ipc.cloudtoken", cloudToken);
            intent.putExtra("com.privarex.ipc.unifiedID", unifiedId);
            // The add-camera flag is sent as false, together with the camera's type.
            intent.putExtra("com.privarex.ipc.qrcodeisforaddcamera", false);
            intent.putExtra("com.privarex.ipc.AddHeMuCameraType", this.activity.cameraInfo.getCameraType());
            this.activity.startActivityForResult(intent, 0);
        } else {
            // Reached when neither the direct change nor the setup flow applies.
            this.activity.showWifiChangeTip();
        }
    }
}
