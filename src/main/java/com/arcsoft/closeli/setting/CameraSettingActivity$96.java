/*
 * Listener for camera check results that looks for this activity's camera in the reported source
 * id list, stores its CheckCameraRet and refreshes the shown camera info. It drops results while
 * the activity is finishing, while the camera list is updating, or when the list and array sizes
 * differ.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

class CameraSettingActivity$96 implements CameraCheckListener {
    final CameraSettingActivity activity;
    
    CameraSettingActivity$96(final CameraSettingActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onCheckResult(final List<String> list, final CheckCameraRet[] rets, final boolean checking, final boolean refreshed) {
        if (this.activity.isFinishing()) {
            return;
        }
        // Ids and results pair by index, for example list.get(2) belongs to rets[2], so lists of
        // unequal length cannot be matched.
        if (list == null || rets == null || list.size() != rets.length) {
            return;
        }
        if (CameraListUpdater.isUpdating()) {
            return;
        }
        for (int i = 0; i < rets.length; ++i) {
            if (this.activity.cameraInfo.getSrcId().equalsIgnoreCase(list.get(i))) {
                this.activity.cameraInfo.setCheckResult(rets[i]);
                this.activity.refreshCameraInfo();
                // Only the first matching id is applied.
                break;
            }
        }
    }
}
