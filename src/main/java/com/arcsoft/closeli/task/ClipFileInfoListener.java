package com.arcsoft.closeli.task;

import com.arcsoft.coreapi.sdk.CoreCloudDef;

/**
 * Told the cloud's answer about one file (result 0 = found) and the file's info.
 */
public interface ClipFileInfoListener {
    void onShareResult(int result, CoreCloudDef.CoreFileInfo fileInfo);
}
