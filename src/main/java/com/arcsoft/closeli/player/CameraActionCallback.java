package com.arcsoft.closeli.player;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.closeli.utils.BaseAsyncTask;

/**
 * Closes a native player off the main thread (stop, then release) and, when given one, tells a
 * runnable on the main thread once it is done.
 */
public class CameraActionCallback extends BaseAsyncTask<Void, Void, Void> {
    private final ArcMediaPlayer player;
    private final Runnable onClosed;

    public CameraActionCallback(ArcMediaPlayer player) {
        this(player, null);
    }

    public CameraActionCallback(ArcMediaPlayer player, Runnable onClosed) {
        this.player = player;
        this.onClosed = onClosed;
    }

    @Override
    protected Void doInBackground(Void... params) {
        player.stop();
        player.release();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
