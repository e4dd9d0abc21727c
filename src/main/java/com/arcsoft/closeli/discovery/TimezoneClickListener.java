/*
 * Handles a click by opening the time-zone edit screen, passing along the owning page's source id
 * and current time-zone info, with the add-camera extra set to true.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.setting.CameraSettingTimezoneEditActivity;

class TimezoneClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    TimezoneClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, CameraSettingTimezoneEditActivity.class);
        intent.putExtra("com.privarex.ipc.src", this.owner.srcId);
        intent.putExtra("com.privarex.ipc.timezone", this.owner.timeZoneInfo);
        intent.putExtra("com.privarex.ipc.AddCamera", true);
        // Starts it with request code 0, so the edited result goes back to the owner's activity
        // and not to this listener.
        this.owner.activity.startActivityForResult(intent, 0);
    }
}
