package com.arcsoft.closeli.discovery;

import android.view.View;

/**
 * The close button of the camera type choice: leaves it as Back does.
 */
class HemuAddCameraChooseTypeActivity$1 implements View.OnClickListener {
    final HemuAddCameraChooseTypeActivity activity;

    HemuAddCameraChooseTypeActivity$1(HemuAddCameraChooseTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
