package com.arcsoft.closeli.data;

/**
 * A lens move to send to a camera: speed, pan and tilt.
 */
public class PtzPosition {
    public final int speed;
    public final int pan;
    public final int tilt;

    public PtzPosition(int speed, int pan, int tilt) {
        this.speed = speed;
        this.pan = pan;
        this.tilt = tilt;
    }
}
