package com.arcsoft.closeli;

/**
 * Basic playback: prepare, open a URL or tracks, play, pause, stop, release, volume and position.
 */
public interface PlaybackControl
{
    void prepare();
    boolean open(String url);
    void setVolume(float volume);
    boolean openWithTracks(long[] requisites, String url);
    void pause();
    boolean isPlaying();
    void stop();
    boolean play();
    void release();
    float getVolume();
    long getDuration();
    long getPosition();
}
