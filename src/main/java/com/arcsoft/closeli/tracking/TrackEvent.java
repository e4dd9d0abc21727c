package com.arcsoft.closeli.tracking;

/**
 * The app's timed operations.
 */
public enum TrackEvent {
    CloudLogin, Register
}
