/*
 * Runnable posted on a talk-idle event; its run method changes no state at all.
 */
package com.arcsoft.closeli;

class AudioTalkNoopRunnable implements Runnable {
    final AudioTalkCallback owner;

    AudioTalkNoopRunnable(AudioTalkCallback paramAudioTalkCallback) {
        this.owner = paramAudioTalkCallback;
    }

    @Override
    public void run() {
    }
}
