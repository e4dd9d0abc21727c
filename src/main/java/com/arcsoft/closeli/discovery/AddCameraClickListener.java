/*
 * Restarts camera adding on tap: clears the owner's camera id, shows Step_Prepare0, hides the tip
 * view, logs how long the page has been open, and empties the pending cameras.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

import java.util.Date;

class AddCameraClickListener implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    AddCameraClickListener(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View view) {
        this.owner.srcId = "";
        this.owner.showStep(SetupStep.Step_Prepare0);
        this.owner.tipView.setVisibility(View.GONE);
        Date date = new Date();
        long duration = date.getTime() - this.owner.startDate.getTime();
        // Logs whole seconds since startDate, truncated; e.g. 125400 ms since start logs 125.
        IPCamApplication.getInstance().logEvent("Add_camera_button_tapped", null, Integer.parseInt(String.valueOf(duration / 1000L)));
        this.owner.pendingCameras.clear();
    }
}
