package com.arcsoft.closeli.setting;

class CameraSettingActivity$16$1 implements Runnable {
    final /* synthetic */ boolean checked;
    final /* synthetic */ CameraSettingActivity$16 listener;

    CameraSettingActivity$16$1(CameraSettingActivity$16 this$1, boolean z) {
        this.listener = this$1;
        this.checked = z;
    }

    public void run() {
        // Restore the previous switch state while the item is still busy
        this.listener.activity.videoFormatItem.setChecked(!this.checked, false);
        // The busy notice comes only after the switch is back in its prior state.
        this.listener.activity.showOperationFailed();
    }
}
