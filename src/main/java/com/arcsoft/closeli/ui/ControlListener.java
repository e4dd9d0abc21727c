package com.arcsoft.closeli.ui;

/**
 * Hears the player's firmware-update bar: a choice made (1 update now), the bar closed, an update
 * finished (true when it failed to start), the settings button to redraw, an update that failed.
 */
public interface ControlListener {
    void onItemSelected(int item);

    void onDismissed();

    void onFinished(boolean failed);

    void updateButtonIcon();

    void onUpgradeFailed();
}
