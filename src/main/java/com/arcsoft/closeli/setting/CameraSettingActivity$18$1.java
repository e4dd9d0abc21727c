/*
 * Deferred action that sets the sound switch back to the opposite of the requested state and shows
 * the failure message. It is posted when a change arrives while the sound item is selected.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$18$1 implements Runnable {
    final /* synthetic */ boolean checked;
    final /* synthetic */ CameraSettingActivity$18 listener;

    CameraSettingActivity$18$1(CameraSettingActivity$18 this$1, boolean z) {
        this.listener = this$1;
        this.checked = z;
    }

    public void run() {
        this.listener.activity.cameraSoundItem.setChecked(!this.checked, false);
        this.listener.activity.showOperationFailed();
    }
}
