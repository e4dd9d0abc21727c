/*
 * Listens to the cloud recording switch. If the item is in the selected state, the change is
 * reverted after a short delay. Otherwise the listener shows progress and shows the schedule row
 * only when recording is turned on and the profile supports scheduled cloud recording. It then
 * sends the new on/off value to the camera, through the purchase service or through XMPP.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraSettingActivity$82 implements CompoundButton.OnCheckedChangeListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$82(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // The values 8 and 0 are View.GONE and View.VISIBLE; the schedule row stays hidden unless
        // every check below passes.
        int visibility = 8;
        if (this.activity.cloudRecordingItem.isSelected()) {
            // Nothing is sent to the camera on this path; the toggle is reverted 50 ms later.
            this.activity.uiHandler.postDelayed(new CameraSettingActivity$82$1(this, isChecked), 50L);
            return;
        }
        this.activity.showProgress();
        if (isChecked && this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.m_scheduleCloudRecord) {
            visibility = 0;
        }
        this.activity.cloudRecordScheduleItem.setVisibility(visibility);
        if (AppConfig.usePurchaseService) {
            // Command 64 carries 1 for on and 0 for off, and the reply goes to purchaseCallback.
            PurchaseManager.sendCommand(this.activity.cameraInfo.getSrcId(), 64, isChecked ? 1 : 0, this.activity.purchaseCallback);
            return;
        }
        // When the purchase service is not used, the same value goes out as an XMPP request of
        // type 1793, and the reply goes to xmppCallback.
        XmppClient.send(this.activity.cameraInfo.getSrcId(), new XmppRequest(1793, 64, isChecked ? 1 : 0), this.activity.xmppCallback);
    }
}
