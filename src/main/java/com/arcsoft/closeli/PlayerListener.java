/*
 * Receives events from a VideoPlayer together with a payload of unspecified type.
 */
package com.arcsoft.closeli;

public interface PlayerListener
{
    void onPlayerEvent(VideoPlayer player, Object data);
}
