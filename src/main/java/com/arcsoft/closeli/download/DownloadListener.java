package com.arcsoft.closeli.download;

/**
 * Told (on the main thread) when the state or progress of the download of a URL changed.
 */
public interface DownloadListener {
    void onDownloadChanged(String url);
}
