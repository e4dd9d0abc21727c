/*
 * Deferred action that flips the LED switch back to the opposite of the requested state and shows
 * the failure message. It is posted when the LED item was selected at change time.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$21$1 implements Runnable {
    final /* synthetic */ boolean checked;
    final /* synthetic */ CameraSettingActivity$21 listener;

    CameraSettingActivity$21$1(CameraSettingActivity$21 this$1, boolean z) {
        this.listener = this$1;
        this.checked = z;
    }

    public void run() {
        this.listener.activity.ledItem.setChecked(!this.checked, false);
        this.listener.activity.showOperationFailed();
    }
}
