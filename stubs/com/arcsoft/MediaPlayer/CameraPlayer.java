// STAND-IN for the maker's native camera player (mv3 libraries): the camera flavour of ArcMediaPlayer.
package com.arcsoft.MediaPlayer;

/**
 * The player the app creates for camera streams; it behaves as {@link ArcMediaPlayer}. Magic zoom
 * (config 83886187) is answered through the message listener, as the camera does.
 */
public class CameraPlayer extends ArcMediaPlayer {

    /** Config key of the camera's magic zoom (value 1 on, 0 off). */
    public static final int CONFIG_MAGIC_ZOOM = 83886187;

    @Override
    public void setConfig(int key, int value) {
        super.setConfig(key, value);
        if (key == CONFIG_MAGIC_ZOOM) {
            sendMessage(value == 1 ? 1 : 0, CONFIG_MAGIC_ZOOM);
        }
    }
}
