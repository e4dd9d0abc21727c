package com.arcsoft.closeli.task;

/**
 * Told where a face's picture was saved, or null when it could not be downloaded.
 */
public interface FacePictureListener {
    void onDownloaded(String personId, String path);
}
