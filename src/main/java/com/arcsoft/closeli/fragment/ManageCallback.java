package com.arcsoft.closeli.fragment;

/**
 * Hears the device management page: the scene it shows changed, and its scene list opened or
 * closed.
 */
public interface ManageCallback {
    void onSceneChanged(String sceneName);

    void setDialogShowing(boolean showing);
}
