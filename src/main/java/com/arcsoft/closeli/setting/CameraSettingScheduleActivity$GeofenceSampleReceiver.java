/*
 * Dispatches geofence broadcasts for the schedule screen by action, working directly on the owning
 * activity's fields and methods. Error, added and deleted actions first dismiss the activity's
 * progress dialog; a transition action is passed on without touching it; any other action hides
 * the dialog, logs and shows a toast. Only a deleted result changes state: it drops the stored
 * geofence for the camera and, while this client's location status is still enabled, asks the
 * activity to disable it with error toasts on.
 */
package com.arcsoft.closeli.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.DeviceUtils;

public class CameraSettingScheduleActivity$GeofenceSampleReceiver extends BroadcastReceiver {
    /**
     * The activity whose dialog, geofence store and location status this receiver reads and
     * changes.
     */
    final CameraSettingScheduleActivity activity;

    public CameraSettingScheduleActivity$GeofenceSampleReceiver(CameraSettingScheduleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR")) {
            activity.hideProgress();
            handleGeofenceError(context, intent);
            return;
        }
        
        // Both results hide the dialog here; handleGeofenceChange then acts only on the deleted
        // one, so an added result needs nothing more.
        if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED") || TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED")) {
            activity.hideProgress();
            handleGeofenceChange(context, intent, action);
            return;
        }
        
        if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCE_TRANSITION")) {
            handleGeofenceTransition(context, intent);
            return;
        }
        
        activity.hideProgress();
        Logger.log("Geofence Detection", String.format("Invalid action %1$s received.", new Object[] {action}));
        DeviceUtils.showToast(context, "Invalid action received. See error log for details.");
    }
    
    private void handleGeofenceChange(Context context, Intent intent, String action) {
        if (TextUtils.equals(action, "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED")) {
            Logger.log("Geofence Detection", "ACTION_GEOFENCES_REMOVED");
            activity.geofenceManager.deleteGeofence(activity.cameraInfo.getSrcId());
            if (activity.ownLbsStatus != null && activity.ownLbsStatus.enable) {
                activity.disableLbsStatus(activity.ownLbsStatus, true);
            }
        }
    }
    
    private void handleGeofenceTransition(Context context, Intent intent) {
    }
    
    /**
     * The status extra is logged and shown in a toast unchanged.
     */
    private void handleGeofenceError(Context context, Intent intent) {
        String errorMessage = intent.getStringExtra("com.arcsoft.closeli.geofence.EXTRA_GEOFENCE_STATUS");
        Logger.log("Geofence Detection", errorMessage);
        DeviceUtils.showToast(context, errorMessage);
    }
}
