package com.arcsoft.closeli.discovery;

/**
 * Hears the result of a rename sent to a LAN camera (on the main thread).
 */
public interface SetDeviceNameCallback {
    void onResult(boolean success);
}
