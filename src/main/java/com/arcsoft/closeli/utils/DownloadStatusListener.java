package com.arcsoft.closeli.utils;

/**
 * Hears how a camera's firmware update goes (CameraInfo.setUpdateListener). The id is the camera's
 * src id.
 */
public interface DownloadStatusListener {
    void onDownloadProgress(String srcId, int percent);

    void onDownloadTimeout(String srcId);

    void onInstallTimeout(String srcId);

    void onUpdateCompleted(String srcId);

    void onUpdateFailed(String srcId, int errorCode);
}
