package com.arcsoft.closeli.widget;

/**
 * The player a VideoClipController drives: playback of the current clip, its clip list and its
 * speed.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    /** Length of the current clip, ms. */
    int getDuration();

    int getCurrentPosition();

    void seekTo(int positionMs);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    /** Plays the clip at this index of the clip list. */
    void playClip(int index);

    int getCurrentClipIndex();

    /** The player may play faster than real time (the speed buttons show). */
    boolean isFastPlayingAllowed();

    /** Playback speed: 1 normal, 2 double, 3 triple. */
    void setPlayMode(int mode);
}
