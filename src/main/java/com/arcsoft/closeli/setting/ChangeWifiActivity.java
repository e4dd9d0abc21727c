/*
 * Shows an explanation and, on Start, opens DeviceSetupActivity with the account data stored in
 * the GeneralInfo preferences and the camera's id and type. Any RESULT_OK from that setup ends
 * this screen with the name of the Wi-Fi network the phone is on at that moment. Other results
 * leave the screen open.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.privarex.ipc.R;

/**
 * Moves a camera ("src") to another Wi-Fi network: it explains the steps and runs the camera
 * setup, which puts the camera on the phone's network. When setup ends well, the network's name
 * goes back as "WifiNetworkName" with the action ResultActionWifiNetwork.
 */
public class ChangeWifiActivity extends BaseActivity {
    private String srcId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_change_wifi);
        srcId = getIntent().getStringExtra("com.privarex.ipc.src");
        findViewById(R.id.change_wifi_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.change_wifi_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSetup();
            }
        });
    }

    private void startSetup() {
        CameraInfo camera = CameraManager.getInstance().getCamera(srcId);
        PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        Intent intent = new Intent(this, DeviceSetupActivity.class);
        // Account values come from GeneralInfo; a missing one is passed as "".
        intent.putExtra("com.privarex.ipc.username", preferences.getString("com.privarex.ipc.username", ""));
        intent.putExtra("com.privarex.ipc.password", preferences.getString("com.privarex.ipc.password", ""));
        intent.putExtra("com.privarex.ipc.cloudtoken", preferences.getString("com.privarex.ipc.cloudtoken", ""));
        intent.putExtra("com.privarex.ipc.unifiedID", preferences.getString("com.privarex.ipc.unifiedID", ""));
        intent.putExtra("com.privarex.ipc.src", srcId);
        intent.putExtra("com.privarex.ipc.qrcodeisforaddcamera", false);
        // A camera that CameraManager does not know sends type -1.
        intent.putExtra("com.privarex.ipc.AddHeMuCameraType", camera != null ? camera.getCameraType() : -1);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, because startSetup is the only request this screen
        // makes.
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent result = new Intent("com.privarex.ipc.ResultActionWifiNetwork");
        // The name is read from the phone now, after setup has finished.
        result.putExtra("com.privarex.ipc.WifiNetworkName", getPhoneNetworkName());
        setResult(RESULT_OK, result);
        finish();
    }

    /** The Wi-Fi network the phone is on (without quotes), or "". */
    private String getPhoneNetworkName() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // getSSID gives "<unknown ssid>" when no network name is available; that value and null
        // both give "".
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // getSSID wraps UTF-8 names in double quotes; every quote is removed, so "\"Home\""
        // becomes Home.
        return ssid.replace("\"", "");
    }
}
