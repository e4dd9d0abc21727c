/*
 * Handles the Next button. It forwards the account details and device id list captured in
 * PrepareSearchActivity.onCreate to the device search screen.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;

class PrepareSearchActivity$2 implements View.OnClickListener {
    final String username;
    final String password;
    final String cloudToken;
    final String unifiedId;
    final String[] deviceIdList;
    final PrepareSearchActivity activity;

    PrepareSearchActivity$2(PrepareSearchActivity prepareSearchActivity, String username, String password, String cloudToken, String unifiedId, String[] deviceIdList) {
        this.activity = prepareSearchActivity;
        this.username = username;
        this.password = password;
        this.cloudToken = cloudToken;
        this.unifiedId = unifiedId;
        this.deviceIdList = deviceIdList;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // Phones open SearchDeviceActivity, and other devices open the tablet version.
        intent.setClass(this.activity, DeviceUtils.isPhone(this.activity) ? SearchDeviceActivity.class : SearchDeviceTabletActivity.class);
        intent.putExtra("com.privarex.ipc.username", this.username);
        intent.putExtra("com.privarex.ipc.password", this.password);
        intent.putExtra("com.privarex.ipc.cloudtoken", this.cloudToken);
        intent.putExtra("com.privarex.ipc.unifiedID", this.unifiedId);
        // fromSignUp is read when the button is clicked, not when this listener was created.
        intent.putExtra("com.privarex.ipc.FromSignUp", this.activity.fromSignUp);
        intent.putExtra("com.privarex.ipc.DeviceIdList", this.deviceIdList);
        this.activity.startActivity(intent);
        // The finishCalled flag is shared with the activity. finish runs at most once, even if
        // Next is pressed again before the activity goes away.
        if (!this.activity.finishCalled) {
            this.activity.finishCalled = true;
            this.activity.finish();
        }
    }
}
