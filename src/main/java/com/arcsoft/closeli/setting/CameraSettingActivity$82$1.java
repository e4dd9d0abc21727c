/*
 * Runnable posted by the cloud recording switch listener to undo a toggle: it sets the switch back
 * to its previous state and shows the operation-failed message.
 */
package com.arcsoft.closeli.setting;

class CameraSettingActivity$82$1 implements Runnable {
    final CameraSettingActivity$82 listener;
    final boolean isChecked;
    
    CameraSettingActivity$82$1(final CameraSettingActivity$82 listener, final boolean isChecked) {
        super();
        this.listener = listener;
        this.isChecked = isChecked;
    }
    
    @Override
    public void run() {
        // Negating isChecked restores the earlier state, for example a switch just turned on is
        // set back to off.
        this.listener.activity.cloudRecordingItem.setChecked(!this.isChecked, false);
        this.listener.activity.showOperationFailed();
    }
}
