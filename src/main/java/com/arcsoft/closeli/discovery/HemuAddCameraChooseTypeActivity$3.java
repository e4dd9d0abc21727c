package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The C12 button of the camera type choice: setup goes on for camera type 1.
 */
class HemuAddCameraChooseTypeActivity$3 implements View.OnClickListener {
    final HemuAddCameraChooseTypeActivity activity;

    HemuAddCameraChooseTypeActivity$3(HemuAddCameraChooseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraType = 1;
        activity.goToDeviceSetup();
    }
}
