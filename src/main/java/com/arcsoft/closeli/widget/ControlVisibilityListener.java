package com.arcsoft.closeli.widget;

/**
 * Told by the fisheye view when its automatic tour stops or starts.
 */
public interface ControlVisibilityListener {
    void onTouringChanged(boolean touring);
}
