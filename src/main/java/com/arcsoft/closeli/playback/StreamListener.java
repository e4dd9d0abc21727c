package com.arcsoft.closeli.playback;

/**
 * Asked by a stream session whether its owner still wants the stream (a cancelled owner gets no
 * stream opened for it).
 */
public interface StreamListener {
    boolean isCancelled();
}
