/*
 * Shows the memory card state and record mode of the camera named by src. When the intent carries
 * the state, it is shown at once with record mode 0, which hides the record mode line. Otherwise a
 * background thread fetches the profile through PurchaseManager.getProfile and posts back to the
 * UI thread. There, either showStatus or a failure message updates the views.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.esd.Profile;
import com.privarex.ipc.R;

/**
 * The camera's memory card ("src"): whether there is one and whether it works (1 none, 2 not
 * working, 3 working) and how the camera records to it. The state comes with the intent
 * ("Setting_sdcard_status") or, without it, from the camera's profile in the cloud.
 */
public class CameraSettingEyePlusLocalStorageStatusActivity extends BaseActivity {
    private TextView statusText;
    private TextView recordModeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_local_storage);
        statusText = (TextView) findViewById(R.id.local_storage_tv_status);
        recordModeText = (TextView) findViewById(R.id.local_storage_tv_record_mode);
        findViewById(R.id.local_storage_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String src = getIntent().getStringExtra("com.privarex.ipc.src");
        // hasExtra, not a default value, picks the path, so a status that is present skips the
        // fetch whatever its value.
        if (getIntent().hasExtra("com.privarex.ipc.Setting_sdcard_status")) {
            // Record mode 0 hides the record mode line, since the intent carries no mode.
            showStatus(getIntent().getIntExtra("com.privarex.ipc.Setting_sdcard_status", 1), 0);
            return;
        }
        statusText.setText(R.string.connecting_message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; the views are touched only inside the runOnUiThread
                // block below.
                final Profile profile = PurchaseManager.getProfile(src, null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing profile, or one without card data, shows the load failure text
                        // and leaves the record mode line as the layout set it.
                        if (profile == null || profile.cSDCard == null) {
                            statusText.setText(R.string.setting_loading_profile_failed);
                        } else {
                            showStatus(profile.cSDCard.status, profile.cSDCard.recordModel);
                        }
                    }
                });
            }
        }).start();
    }

    private void showStatus(int status, int recordModel) {
        // Only 3 and 2 have their own text; 1 and any other value read as no card.
        statusText.setText(status == 3 ? R.string.setting_sdcard_status_normal
                : status == 2 ? R.string.setting_sdcard_status_unnormal : R.string.setting_sdcard_status_none);
        // Mode 0 hides the line. 1 shows no recording, 3 shows continuous, and any other non-zero
        // value, such as 2, shows event recording.
        recordModeText.setVisibility(recordModel == 0 ? View.GONE : View.VISIBLE);
        recordModeText.setText(recordModel == 1 ? R.string.setting_record_mode_none
                : recordModel == 3 ? R.string.setting_record_mode_continuous : R.string.setting_record_mode_event);
    }
}
