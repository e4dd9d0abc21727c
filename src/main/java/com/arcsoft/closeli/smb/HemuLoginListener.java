package com.arcsoft.closeli.smb;

/**
 * Told how a HemuPro login ended.
 */
public interface HemuLoginListener {
    void onLoginSuccess(String username, String sessionId);

    void onLoginFailed(int err, String message);
}
