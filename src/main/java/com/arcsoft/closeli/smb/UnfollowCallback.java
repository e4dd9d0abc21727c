package com.arcsoft.closeli.smb;

/**
 * Told the result (0 done) of no longer following a camera.
 */
public interface UnfollowCallback {
    void onUnfollowResult(int result);
}
