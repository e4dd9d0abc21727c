/*
 * STAND-IN for the maker's device-cloud SDK type com.arcsoft.esd.DeviceLensPTZ: where the lens goes
 * back to, and after how many seconds.
 */
package com.arcsoft.esd;

public class DeviceLensPTZ {
    public int pan;
    public int tilt;
    public int zoom;
    public int time;
    /** Whether the lens goes back on its own. */
    public boolean status;
}
