package com.arcsoft.closeli.utils;

/**
 * Told by a TimelineUtils tap counter when enough taps came in time.
 */
public interface TimerCallback {
    void onTick();
}
