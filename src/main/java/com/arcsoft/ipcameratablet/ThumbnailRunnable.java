/*
 * Loads a picture file for the camera with the given srcId and, when it decodes, stores it as that
 * camera's thumbnail and redraws the page's camera list.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;

/**
 * A camera's new picture (a file written by the preview download) shown in the tablet's list.
 */
class ThumbnailRunnable implements Runnable {
    final CameraEventReceiver receiver;
    final String path;
    final String srcId;
    final boolean fromCache;

    ThumbnailRunnable(CameraEventReceiver receiver, String path, String srcId, boolean fromCache) {
        this.receiver = receiver;
        this.path = path;
        this.srcId = srcId;
        this.fromCache = fromCache;
    }

    @Override
    public void run() {
        CameraInfo camera = receiver.page.findCameraInfo(srcId);
        // An unknown camera or an empty path is dropped without any change.
        if (camera == null || TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap picture = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a missing or unreadable file, and the old thumbnail is then
        // kept.
        if (picture != null) {
            camera.setThumbnail(picture);
            // The camera counts as updated only when the picture did not come from the cache.
            camera.setThumbnailUpdated(!fromCache);
            receiver.page.refreshCameraList();
        }
    }
}
