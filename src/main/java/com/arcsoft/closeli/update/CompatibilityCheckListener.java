package com.arcsoft.closeli.update;

import com.arcsoft.esd.CheckCompatibilityRet;

/**
 * Hears the answer to CameraListUpdater.checkClientVersion (null when the cloud could not be asked).
 */
public interface CompatibilityCheckListener {
    void onResult(CheckCompatibilityRet result);
}
