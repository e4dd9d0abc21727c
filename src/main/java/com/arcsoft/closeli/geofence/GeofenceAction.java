package com.arcsoft.closeli.geofence;

/**
 * The geofence request a screen last made, to retry it after Play services resolved an error.
 */
public enum GeofenceAction {
    ADD,
    REMOVE
}
