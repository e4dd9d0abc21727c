package com.arcsoft.closeli;

import com.arcsoft.closeli.playback.StreamListener;

/**
 * Lets a stream session know when the player controls are gone (their stream is then not wanted).
 */
class StreamCallback implements StreamListener {
    final MediaPlayerController owner;

    StreamCallback(MediaPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        return owner.isReleased;
    }
}
