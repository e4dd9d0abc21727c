/*
 * Click handler for the add-sensor dialog. It maps the clicked view's id to a sensor type string,
 * dismisses the dialog, and opens the add-sensor screen for that type.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.privarex.ipc.R;

class SensorTypeClickListener implements View.OnClickListener {
  final MediaPlayerController owner;

  SensorTypeClickListener(MediaPlayerController paramMediaPlayerController) {
    this.owner = paramMediaPlayerController;
  }

  @Override
  public void onClick(View v) {
    // Lock maps to "12", body to "4", humiture to "1", immersion to "2" and guard to "3". Any
    // other id does nothing and leaves the dialog open.
    switch (v.getId()) {
      case R.id.dialog_tv_add_lock_sensor:
        this.owner.addDeviceDialog.dismiss();
        this.owner.openAddSensorActivity("12");
        break;
      case R.id.dialog_tv_add_body_sensor:
        this.owner.addDeviceDialog.dismiss();
        this.owner.openAddSensorActivity("4");
        break;
      case R.id.dialog_tv_add_humiture_sensor:
        this.owner.addDeviceDialog.dismiss();
        this.owner.openAddSensorActivity("1");
        break;
      case R.id.dialog_tv_add_immersion_sensor:
        this.owner.addDeviceDialog.dismiss();
        this.owner.openAddSensorActivity("2");
        break;
      case R.id.dialog_tv_add_guard_sensor:
        this.owner.addDeviceDialog.dismiss();
        this.owner.openAddSensorActivity("3");
        break;
    }
  }
}
