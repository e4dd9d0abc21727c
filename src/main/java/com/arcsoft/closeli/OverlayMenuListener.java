package com.arcsoft.closeli;

/**
 * Told what was chosen in the player's overlay menu.
 */
interface OverlayMenuListener {
    void onCameraSettings();

    void onRecordedVideos();

    void onMenuShown();

    void onHdChanged(boolean enabled);

    void onMenuDismissed();
}
