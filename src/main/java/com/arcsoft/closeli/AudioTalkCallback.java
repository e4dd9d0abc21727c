/*
 * Player listener that passes talk start, idle and stop events to the controller's UI handler as
 * runnables, but only while recording is active. Errors are ignored. A size change creates the
 * camera status view lazily and hands it the new width, and the height is dropped.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.playback.PlayerListener;

class AudioTalkCallback implements PlayerListener {
    final MediaPlayerController owner;

    AudioTalkCallback(MediaPlayerController paramMediaPlayerController) {
        this.owner = paramMediaPlayerController;
    }

    @Override
    public void onError(String paramString) {
    }

    @Override
    public void onTalkStart() {
        if (this.owner.isRecordingActive()) {
            this.owner.uiHandler.post(new AudioTalkStartRunnable(this));
        }
    }

    @Override
    public void onTalkIdle() {
        if (this.owner.isRecordingActive()) {
            this.owner.uiHandler.post(new AudioTalkNoopRunnable(this));
        }
    }

    @Override
    public void onTalkStop() {
        if (this.owner.isRecordingActive()) {
            this.owner.uiHandler.post(new AudioTalkStopRunnable(this));
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The view is made on the first size change and reused for every later one.
        if (this.owner.cameraStatusView == null) {
            this.owner.cameraStatusView = new CameraStatusView(this.owner);
        }
        this.owner.cameraStatusView.update(width);
    }
}
