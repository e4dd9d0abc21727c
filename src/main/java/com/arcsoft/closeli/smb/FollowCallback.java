package com.arcsoft.closeli.smb;

/**
 * Told the result (0 done) of following a camera.
 */
public interface FollowCallback {
    void onFollowResult(int result);
}
