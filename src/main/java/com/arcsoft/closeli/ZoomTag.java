package com.arcsoft.closeli;

import android.view.View;

/**
 * What the magic zoom toggle needs to know of the video: the surface showing it and the video's
 * size there (kept as the toggle's tag).
 */
class ZoomTag {
    final MediaPlayerController owner;
    View surfaceView;
    int videoWidth;
    int videoHeight;

    ZoomTag(MediaPlayerController owner) {
        this.owner = owner;
    }
}
