/*
 * Result callback that passes events about this activity's camera on to the UI. Failure and
 * message notifications become handler codes 3 and 2. A device-status message updates the stored
 * status and reapplies the profile, and a DeleteCamera event starts a 60-second removal timeout.
 * Events for other source ids are ignored; ids are compared without regard to case.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;

class CameraSettingActivity$95 implements ResultCallback {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$95(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * Events of this kind are ignored.
     */
    @Override
    public void onEvent(final String srcId, final int type, final Object data) {
    }
    
    @Override
    public void onFailure(final String srcId) {
        if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
            this.activity.uiHandler.sendEmptyMessage(3);
        }
    }
    
    @Override
    public void onMessage(final String srcId) {
        if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
            this.activity.uiHandler.sendEmptyMessage(2);
        }
    }
    
    @Override
    public void onResponse(final CameraEvent cameraEvent, final Object data) {
        if (cameraEvent == CameraEvent.CameraMessage) {
            // Type 1816 carries the device status; its value is parsed as an int, for example "2"
            // gives 2.
            if (data instanceof XmppMessage && ((XmppMessage)data).getMessageType() == 1816) {
                // The cast assumes that every type-1816 XmppMessage is also an XmppRequest.
                final XmppRequest xmppRequest = (XmppRequest)data;
                if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(xmppRequest.getSrcId())) {
                    final int status = Integer.parseInt(String.valueOf(xmppRequest.getValue()));
                    // A status of -1 or an unchanged status is skipped, so the profile is
                    // reapplied only on a real change.
                    if (status != -1 && status != this.activity.cameraInfo.getDeviceStatus()) {
                        this.activity.cameraInfo.setDeviceStatus(status);
                        if (this.activity.profile != null) {
                            this.activity.profile.iStatus = status;
                            this.activity.applyProfile(this.activity.profile);
                        }
                    }
                }
            }
            return;
        }
        if (cameraEvent == CameraEvent.DeleteCamera) {
            final String srcId = String.valueOf(data);
            if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                Logger.log("CameraSetting", "removeCamera--onXmppMessage: XmppType.DeleteCamera");
                // Removing the pending message first keeps a single timeout; a repeated
                // DeleteCamera event restarts the 60000 ms wait instead of adding a second one.
                this.activity.uiHandler.removeMessages(4);
                this.activity.uiHandler.sendEmptyMessageDelayed(4, 60000L);
            }
        }
    }
}
