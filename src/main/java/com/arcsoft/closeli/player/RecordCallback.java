package com.arcsoft.closeli.player;

/**
 * Told when a local recording of the player ends: whether the file was written, and its path.
 */
public interface RecordCallback {
    void onRecordResult(boolean success, String path);
}
