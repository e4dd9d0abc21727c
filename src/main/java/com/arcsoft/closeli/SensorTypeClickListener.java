package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class SensorTypeClickListener implements View.OnClickListener {
  final MediaPlayerController this$0;

  SensorTypeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.this$0 = paramMediaPlayerController;
  }

  /**
   * Each option closes the add-device dialog, then adds with that sensor's type string.
   */
  @Override
  public void onClick(View v) {
    // Any other view id is ignored, and the dialog stays open.
    switch (v.getId()) {
      case R.id.dialog_tv_add_lock_sensor:
        this.this$0.addDeviceDialog.dismiss();
        this.this$0.openAddSensorActivity("12");
        break;
      case R.id.dialog_tv_add_body_sensor:
        this.this$0.addDeviceDialog.dismiss();
        this.this$0.openAddSensorActivity("4");
        break;
      case R.id.dialog_tv_add_humiture_sensor:
        this.this$0.addDeviceDialog.dismiss();
        this.this$0.openAddSensorActivity("1");
        break;
      case R.id.dialog_tv_add_immersion_sensor:
        this.this$0.addDeviceDialog.dismiss();
        this.this$0.openAddSensorActivity("2");
        break;
      case R.id.dialog_tv_add_guard_sensor:
        this.this$0.addDeviceDialog.dismiss();
        this.this$0.openAddSensorActivity("3");
        break;
    }
  }
}
