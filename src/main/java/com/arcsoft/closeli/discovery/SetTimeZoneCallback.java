package com.arcsoft.closeli.discovery;

/**
 * Hears the result of a time zone sent to a LAN camera (on the main thread).
 */
public interface SetTimeZoneCallback {
    void onResult(boolean success);
}
