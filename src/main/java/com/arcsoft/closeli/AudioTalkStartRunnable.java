/*
 * Runs on the UI handler when talk starts. It logs the controller's isPlaying flag, clears that
 * flag, and then calls updateTalkButton with true.
 */
package com.arcsoft.closeli;

class AudioTalkStartRunnable implements Runnable {
    final AudioTalkCallback owner;

    AudioTalkStartRunnable(AudioTalkCallback paramAudioTalkCallback) {
        this.owner = paramAudioTalkCallback;
    }

    @Override
    public void run() {
        Logger.log("MediaPlayerController", "wave FullRelayProxyCallback mProcessAudioTalkEvent " + this.owner.owner.isPlaying);
        this.owner.owner.isPlaying = false;
        this.owner.owner.updateTalkButton(true);
    }
}
