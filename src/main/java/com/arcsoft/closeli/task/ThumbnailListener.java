package com.arcsoft.closeli.task;

/**
 * Told where an event's or section's picture was saved (path null when the download failed).
 */
public interface ThumbnailListener {
    void onDownloaded(String eventId, String path);
}
