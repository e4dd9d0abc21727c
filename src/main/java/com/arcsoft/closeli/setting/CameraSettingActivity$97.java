/*
 * Closes the settings screen when a firmware-update broadcast names the camera it shows.
 * Broadcasts with no action are ignored, and the face-improve action is accepted but does nothing.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class CameraSettingActivity$97 extends BroadcastReceiver {
	final /* synthetic */ CameraSettingActivity activity;
	
	CameraSettingActivity$97(CameraSettingActivity corigin) {
		this.activity = corigin;
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String broadcastAction = intent.getAction();
        if (TextUtils.isEmpty(broadcastAction)) {
            return;
        }
        if (broadcastAction.equalsIgnoreCase("com.privarex.ipc.UpdateCameraFirmware")) {
            String src = intent.getStringExtra("com.privarex.ipc.src");
            // Only a source id matching this camera, compared ignoring case, finishes the
            // activity; an update for another camera leaves the screen open.
            if (activity.cameraInfo.getSrcId().equalsIgnoreCase(src))
            	activity.finish();
        } else if (broadcastAction.equalsIgnoreCase("com.privarex.ipc.updatefaceimprove")) {
			
        }
    }
	
}
