package com.arcsoft.closeli.geofence;

import com.google.android.gms.location.Geofence;

import java.util.List;

/**
 * Registers geofences with Play services; the outcome comes as a local broadcast
 * (GeofenceRequester.ACTION_GEOFENCES_ADDED or ACTION_GEOFENCES_ERROR).
 */
public interface GeofenceClient {
    /** Throws UnsupportedOperationException while an earlier request is still running. */
    void addGeofences(List<Geofence> geofences);

    void setInProgress(boolean inProgress);
}
