/*
 * Deferred action that sets the rotate switch back to the opposite of the requested state and
 * shows the failure message. It runs when the rotate item was selected at change time.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$23$1 implements Runnable {
    final /* synthetic */ boolean checked;
    final /* synthetic */ CameraSettingActivity$23 listener;

    CameraSettingActivity$23$1(CameraSettingActivity$23 this$1, boolean z) {
        this.listener = this$1;
        this.checked = z;
    }

    public void run() {
        this.listener.activity.rotateCanvasItem.setChecked(!this.checked, false);
        this.listener.activity.showOperationFailed();
    }
}
