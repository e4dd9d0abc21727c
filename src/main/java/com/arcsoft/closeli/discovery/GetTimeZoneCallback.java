package com.arcsoft.closeli.discovery;

/**
 * Hears a LAN camera's time zone id (on the main thread).
 */
public interface GetTimeZoneCallback {
    void onResult(boolean success, String timeZone);
}
