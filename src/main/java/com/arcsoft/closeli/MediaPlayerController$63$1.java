/*
 * Runnable posted with a 200 ms delay by the share click; when run it calls shareClip.
 */
package com.arcsoft.closeli;

class MediaPlayerController$63$1 implements Runnable {
    final MediaPlayerController$63 clickListener;

    MediaPlayerController$63$1(MediaPlayerController$63 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        this.clickListener.controller.shareClip();
    }
}
