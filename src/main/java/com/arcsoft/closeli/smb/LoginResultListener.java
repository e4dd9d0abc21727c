package com.arcsoft.closeli.smb;

/**
 * Told the result code of an SMB login; 0 means logged in.
 */
public interface LoginResultListener {
    void OnLoginStateChanged(int loginResult);
}
