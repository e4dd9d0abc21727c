package com.arcsoft.closeli;

/**
 * Told by the player controls when the fisheye display mode or the cruise (auto tour) changes.
 */
interface PlayerViewListener {
    void onModeChanged();

    void onCruiseChanged(boolean cruising);
}
