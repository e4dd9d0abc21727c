/*
 * Looks up the camera by its src extra and closes at once when the camera manager does not return
 * it. The switch starts from isScheduleOn, and each flip sends command 1815 with 1 for on or 4 for
 * off, with a progress dialog shown until the answer. On result 0 the camera's device status is
 * updated locally; otherwise the switch is put back and an error toast is shown.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.privarex.ipc.R;

/**
 * The reduced settings of a business camera ("src") for a user who may not change the full
 * settings: its name and turning it on or off (command 1815).
 */
public class SmbSettingActivity extends BaseActivity {
    private CameraInfo camera;
    private SettingItemView switchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        if (camera == null) {
            finish();
            // Returning here skips setContentView, so no view is touched for an unknown camera.
            return;
        }
        setContentView(R.layout.camera_setting_smb);
        findViewById(R.id.smb_setting_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.smb_setting_tv_name)).setText(camera.getName());
        switchItem = (SettingItemView) findViewById(R.id.smb_setting_siv_camera_switch);
        // The starting state is set before the listener is attached, so it sends no command.
        switchItem.setChecked(camera.isScheduleOn(), false);
        switchItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, final boolean on) {
                DeviceUtils.showProgressDialog(SmbSettingActivity.this);
                // Both the value sent and the status stored map on to 1 and off to 4. The on flag
                // is final, so the callback sees the state the user chose.
                PurchaseManager.sendCommand(camera.getSrcId(), 1815, -1, Integer.valueOf(on ? 1 : 4), new PurchaseCallback() {
                    @Override
                    public void onResult(String src, int command, int sub, Object value, int result) {
                        DeviceUtils.dismissProgressDialog();
                        if (result == 0) {
                            camera.setDeviceStatus(on ? 1 : 4);
                        } else {
                            // Puts the switch back to its previous state so it matches the camera
                            // again.
                            switchItem.setChecked(!on, false);
                            DeviceUtils.showToast(SmbSettingActivity.this, R.string.msg_18);
                        }
                    }
                });
            }
        });
    }
}
