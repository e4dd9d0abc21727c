package com.arcsoft.closeli.ui;

import com.arcsoft.homelink.entity.RecordVideoInfo;

/**
 * Told whether deleting a recorded video (in the cloud and from the local list) worked.
 */
public interface RecordOpCallback {
    void onDeleted(boolean success, RecordVideoInfo recordInfo);
}
