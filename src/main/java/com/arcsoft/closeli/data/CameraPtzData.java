package com.arcsoft.closeli.data;

/**
 * Where a camera's lens points, as the camera reports it.
 */
public class CameraPtzData {
    private final int pan;
    private final int tilt;

    public CameraPtzData(int pan, int tilt) {
        this.pan = pan;
        this.tilt = tilt;
    }

    public int getPan() {
        return pan;
    }

    public int getTilt() {
        return tilt;
    }
}
