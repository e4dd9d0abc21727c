package com.arcsoft.closeli.utils;

import android.os.SystemClock;

/**
 * Counts taps: when {@code taps} of them come within {@code windowMs}, the callback hears it and the
 * count starts again.
 */
public class TimelineUtils {
    private final int taps;
    private final int windowMs;
    private final TimerCallback callback;
    private final long[] times;
    private int count;

    public TimelineUtils(int taps, int windowMs, TimerCallback callback) {
        this.taps = taps;
        this.windowMs = windowMs;
        this.callback = callback;
        this.times = new long[Math.max(1, taps)];
    }

    public void registerTap() {
        long now = SystemClock.uptimeMillis();
        times[count % times.length] = now;
        count++;
        if (count >= taps && now - times[(count - taps) % times.length] <= windowMs) {
            count = 0;
            if (callback != null) {
                callback.onTick();
            }
        }
    }
}
