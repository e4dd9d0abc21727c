package com.arcsoft.closeli.utils;

/**
 * Follows a download; returning false from onProgress stops it.
 */
public interface DownloadListener {
    boolean onProgress(long downloaded, long total);
}
