/*
 * Runs one geofence add or remove request at a time against Play services' LocationClient.
 * addGeofences or removeGeofencesByIds claims the busy flag, parks its list and connects.
 * onConnected then sends whichever list is parked, checking the add list first, and clears it. The
 * result callback clears the flag, disconnects and sends a local done or error broadcast; a failed
 * connection clears the flag and broadcasts an error.
 */
package com.arcsoft.closeli.geofence;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.arcsoft.closeli.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import java.util.List;

/**
 * Adds and removes geofences through Play services' location client, one request at a time, and
 * tells the screen the outcome with a local broadcast: ACTION_GEOFENCES_ADDED, _DELETED or _ERROR
 * (with the message in EXTRA_GEOFENCE_STATUS), all in CATEGORY_LOCATION_SERVICES.
 */
public class GeofenceRequester implements GeofenceClient, GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationClient.OnAddGeofencesResultListener,
        LocationClient.OnRemoveGeofencesResultListener {
    public static final String ACTION_GEOFENCES_ADDED = "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED";
    public static final String ACTION_GEOFENCES_DELETED = "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED";
    public static final String ACTION_GEOFENCES_ERROR = "com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR";
    public static final String CATEGORY_LOCATION_SERVICES = "com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES";
    public static final String EXTRA_GEOFENCE_STATUS = "com.arcsoft.closeli.geofence.EXTRA_GEOFENCE_STATUS";

    private final Activity activity;
    private LocationClient locationClient;
    private List<Geofence> pendingAdd;
    private List<String> pendingRemove;
    /**
     * True from start() until a result, a disconnect or a failed connection arrives; setInProgress
     * lets a caller set or clear it directly.
     */
    private boolean inProgress;

    public GeofenceRequester(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    @Override
    public void addGeofences(List<Geofence> geofences) {
        // The busy check comes before the list is parked, so a rejected second call leaves the
        // running request's list untouched.
        start();
        pendingAdd = geofences;
        connect();
    }

    /** Throws UnsupportedOperationException while an earlier request is still running. */
    public void removeGeofencesByIds(List<String> ids) {
        start();
        pendingRemove = ids;
        connect();
    }

    private void start() {
        if (inProgress) {
            throw new UnsupportedOperationException("A geofence request is already running");
        }
        inProgress = true;
    }

    private void connect() {
        if (locationClient == null) {
            // The client is made once and reused; each request connects it again, and finish()
            // disconnects it.
            locationClient = new LocationClient(activity, this, this);
        }
        locationClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (pendingAdd != null) {
            List<Geofence> list = pendingAdd;
            // Cleared before sending, so a later reconnect of the same client does not send the
            // list a second time.
            pendingAdd = null;
            // Geofence transitions are delivered as broadcasts to this intent's action; with
            // request code 0 and the same action, each add call gets an equal PendingIntent.
            PendingIntent intent = PendingIntent.getBroadcast(activity, 0,
                    new Intent("com.arcsoft.closeli.geofence.ACTION_GEOFENCE_TRANSITION"), PendingIntent.FLAG_IMMUTABLE);
            locationClient.addGeofences(list, intent, this);
        } else if (pendingRemove != null) {
            List<String> ids = pendingRemove;
            pendingRemove = null;
            locationClient.removeGeofences(ids, this);
        }
    }

    @Override
    public void onDisconnected() {
        // A dropped connection frees the requester for the next request without broadcasting
        // anything.
        inProgress = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        inProgress = false;
        broadcast(ACTION_GEOFENCES_ERROR, "Connection to location services failed: " + result.getErrorCode());
    }

    @Override
    public void onAddGeofencesResult(int statusCode, String[] ids) {
        finish(statusCode, ACTION_GEOFENCES_ADDED, "add");
    }

    @Override
    public void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] ids) {
        finish(statusCode, ACTION_GEOFENCES_DELETED, "remove");
    }

    private void finish(int statusCode, String action, String what) {
        inProgress = false;
        locationClient.disconnect();
        // Status 0 is success; any other code, say 7, is broadcast as ACTION_GEOFENCES_ERROR with
        // "Geofence add failed: 7".
        if (statusCode == 0) {
            broadcast(action, "Geofences " + what + " done");
        } else {
            broadcast(ACTION_GEOFENCES_ERROR, "Geofence " + what + " failed: " + statusCode);
        }
    }

    private void broadcast(String action, String status) {
        Logger.log("Geofence Detection", status);
        Intent intent = new Intent(action);
        intent.addCategory(CATEGORY_LOCATION_SERVICES);
        intent.putExtra(EXTRA_GEOFENCE_STATUS, status);
        // This is a local broadcast, so only receivers registered in this app through
        // LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
