package com.arcsoft.closeli.task;

/**
 * Told (on the main thread) the link by which a cloud file can be watched; url is null or empty
 * when the cloud gave none.
 */
public interface ShareFileCallback {
    void onGetShareFileUrlCompleted(ShareFileTask task, String url);
}
