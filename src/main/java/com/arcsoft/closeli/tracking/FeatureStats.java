package com.arcsoft.closeli.tracking;

import android.os.SystemClock;

import com.arcsoft.closeli.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Measures how long a feature takes from its start to its result, and logs it with the outcome.
 */
public class FeatureStats {
    private static final EnumMap<FeatureKey, Long> startTimes = new EnumMap<>(FeatureKey.class);

    public static synchronized void begin(FeatureKey key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
    }

    /** Logs the time since begin(key); a key that was not begun is ignored. */
    public static void end(FeatureKey key, boolean success) {
        end(key, null, success);
    }

    public static synchronized void end(FeatureKey key, Map<String, String> params, boolean success) {
        Long start = startTimes.remove(key);
        if (start == null) {
            return;
        }
        Logger.log("FeatureStats", key + (success ? " succeeded" : " failed") + " in "
                + (SystemClock.elapsedRealtime() - start) + " ms" + (params == null ? "" : " " + params));
    }
}
