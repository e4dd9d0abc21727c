package com.arcsoft.closeli.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.privarex.ipc.R;

/**
 * A player's watchdog: started when a stream is asked for and restarted on each sign of life; when
 * it runs out the screen tells the user the stream did not come.
 */
public class TimeoutTimer implements Runnable {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeoutMs;

    public TimeoutTimer(Activity activity) {
        this.activity = activity;
    }

    public void start(long timeoutMs) {
        this.timeoutMs = timeoutMs;
        restart();
    }

    public void restart() {
        handler.removeCallbacks(this);
        if (timeoutMs > 0) {
            handler.postDelayed(this, timeoutMs);
        }
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            DeviceUtils.showToast(activity, R.string.player_timeout);
        }
    }
}
