package com.arcsoft.closeli;

/**
 * Basic playback: open a URL or tracks, start, pause, stop, speed and position.
 */
public interface PlaybackControl
{
    void start();
    boolean open(String url);
    void setSpeed(float speed);
    boolean openWithTracks(long[] requisites, String url);
    void pause();
    boolean isPlaying();
    void stop();
    float getSpeed();
    long getDuration();
    long getPosition();
}
