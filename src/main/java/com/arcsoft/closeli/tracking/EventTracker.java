package com.arcsoft.closeli.tracking;

import android.os.SystemClock;

import com.arcsoft.closeli.Logger;

import java.util.EnumMap;

/**
 * Logs each step of the app's timed operations with the time since the operation's first step.
 */
public class EventTracker {
    private static final EnumMap<TrackEvent, Long> startTimes = new EnumMap<>(TrackEvent.class);

    public static synchronized void track(TrackEvent event, TrackStep step) {
        long now = SystemClock.elapsedRealtime();
        if (step == TrackStep.Step1 || !startTimes.containsKey(event)) {
            startTimes.put(event, now);
        }
        Logger.log("EventTracker", event + " " + step + " +" + (now - startTimes.get(event)) + " ms");
    }

    /** The same, with a note on how the step went. */
    public static void track(TrackEvent event, TrackStep step, String detail) {
        track(event, step);
        Logger.log("EventTracker", event + " " + step + " " + detail);
    }
}
