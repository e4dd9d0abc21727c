package com.arcsoft.closeli.widget;

import android.view.MotionEvent;

/**
 * Hears a LayoutForTouch: every touch event it sees, and the gestures it recognizes (a one-finger
 * pan in a direction, a tap). Each method does nothing unless overridden.
 */
public interface GestureCallback {
    default void onTouch(MotionEvent event) {
    }

    default void onUpPan() {
    }

    default void onDownPan() {
    }

    default void onRightPan() {
    }

    default void onLeftPan() {
    }

    /** A tap. */
    default void onClip() {
    }
}
