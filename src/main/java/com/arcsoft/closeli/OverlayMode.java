package com.arcsoft.closeli;

/**
 * Where the player's overlay menu is opened from (it shows the items of that screen).
 */
enum OverlayMode {
    LivePreview
}
