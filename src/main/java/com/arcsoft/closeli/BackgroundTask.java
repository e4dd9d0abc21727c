/*
 * Refreshes a text line once a second by posting itself again on the activity's uiHandler after
 * each run; start() runs it at once, and stop() clears the flag and removes the pending post.
 */
package com.arcsoft.closeli;

import android.widget.TextView;

import java.util.Locale;

/**
 * Fills the player's video information line each second: video size, position played and how the
 * stream comes (P2P or relay).
 */
class BackgroundTask implements Runnable {
    final Player1Activity activity;
    final TextView text;
    private boolean running;

    BackgroundTask(Player1Activity activity, TextView text) {
        this.activity = activity;
        this.text = text;
    }

    void start() {
        // The guard keeps a second chain of self-posts from starting, which would refresh twice a
        // second.
        if (!running) {
            running = true;
            run();
        }
    }

    void stop() {
        running = false;
        activity.uiHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Ends the chain when run() is called while stopped.
        if (!running) {
            return;
        }
        VideoPlayer player = activity.player;
        if (player == null) {
            text.setText("-");
        } else {
            // With a 1280x720 video and a duration of 65400 ms, the line reads "1280x720  65s
            // p2p"; the integer division drops the 400 ms. Locale.US keeps the digits in ASCII.
            text.setText(String.format(Locale.US, "%dx%d  %ds  %s", player.getWidth(), player.getHeight(),
                    player.getDuration() / 1000, activity.camera.isFullRelay() ? "relay" : "p2p"));
        }
        activity.uiHandler.postDelayed(this, 1000);
    }
}
