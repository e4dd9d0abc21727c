package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The C11 button of the camera type choice: setup goes on for camera type 0.
 */
class HemuAddCameraChooseTypeActivity$2 implements View.OnClickListener {
    final HemuAddCameraChooseTypeActivity activity;

    HemuAddCameraChooseTypeActivity$2(HemuAddCameraChooseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraType = 0;
        activity.goToDeviceSetup();
    }
}
