/*
 * Callbacks a player reports through: state, start, progress, size, mute, pause, completion and
 * stop. Every method except onStateChanged names the PlaybackControl that raised it.
 */
package com.arcsoft.closeli;

public interface PlayerStateListener
{
    void onStateChanged(int state);
    void onStarted(PlaybackControl player);
    void onProgress(PlaybackControl player, int progress);
    void onSizeChanged(PlaybackControl player, int w, int h);
    void onMuteChanged(PlaybackControl player, boolean muted);
    void onStopped(PlaybackControl player);
    void onPauseChanged(PlaybackControl player, boolean paused);
    void onCompleted(PlaybackControl player);
}
