package com.arcsoft.closeli.update;

import com.arcsoft.esd.CheckCameraRet;

import java.util.List;

/**
 * Hears the answer to CameraListUpdater.queryCameraStatus: the asked cameras' firmware check
 * results, paired with srcIds by index, and the two flags the query was made with.
 */
public interface CameraCheckListener {
    void onCheckResult(List<String> srcIds, CheckCameraRet[] results, boolean show2User, boolean forceUpdate);
}
