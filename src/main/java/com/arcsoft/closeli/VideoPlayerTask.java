package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Looper;

/**
 * Gets a player for a camera view: it builds a LivePlayer reporting to the given state listener and
 * hands it, on the main thread, to the PlayerListener with the task itself as token (callers compare
 * the token with their current task and release players of stale tasks).
 */
public class VideoPlayerTask implements Runnable {
    private final String clientId;
    private final PlayerStateListener stateListener;
    private final PlayerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public VideoPlayerTask(String clientId, PlayerStateListener stateListener, PlayerListener listener) {
        this.clientId = clientId;
        this.stateListener = stateListener;
        this.listener = listener;
    }

    public VideoPlayerTask execute() {
        handler.post(this);
        return this;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        LivePlayer player = new LivePlayer(clientId, stateListener);
        Logger.log("VideoPlayerTask", "player ready: " + player);
        if (listener != null) {
            listener.onPlayerEvent(player, this);
        }
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(this);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
