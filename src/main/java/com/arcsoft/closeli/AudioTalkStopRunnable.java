/*
 * Undoes the talk-start runnable on the UI handler: updateTalkButton gets false, and then
 * isPlaying goes back to true.
 */
package com.arcsoft.closeli;

class AudioTalkStopRunnable implements Runnable {
    final AudioTalkCallback owner;

    AudioTalkStopRunnable(AudioTalkCallback paramAudioTalkCallback) {
        this.owner = paramAudioTalkCallback;
    }

    @Override
    public void run() {
        this.owner.owner.updateTalkButton(false);
        this.owner.owner.isPlaying = true;
    }
}
