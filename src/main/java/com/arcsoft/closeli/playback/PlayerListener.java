package com.arcsoft.closeli.playback;

/**
 * Hears a talk to a camera: an error, talking started, a pause in the voice, talking stopped, and
 * the voice level (width, in 0..100) with the recording's sample size.
 */
public interface PlayerListener {
    void onError(String message);

    void onTalkStart();

    void onTalkIdle();

    void onTalkStop();

    void onSizeChanged(int level, int size);
}
