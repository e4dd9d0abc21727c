package com.arcsoft.closeli.geofence;

/**
 * How geofences are named in a removal request: by a list of request ids.
 */
public enum GeofenceMode {
    LIST
}
