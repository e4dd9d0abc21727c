/*
 * STAND-IN for Google Play services' com.google.android.gms.location.LocationClient (old API): the
 * phone's last position and its geofences, kept in the stand-in cloud's state (CloudState). The
 * callbacks come on the main thread, as Play services deliver them.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.List;

import standin.CloudState;

public class LocationClient implements GooglePlayServicesClient {
    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks callbacks;
    private boolean connected;

    /**
     * The failure listener is dropped, because in this stub connect() always succeeds by posting
     * onConnected to the main thread.
     */
    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
    }

    @Override
    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** The phone's last position, or null when none is known. */
    public Location getLastLocation() {
        double[] position = CloudState.get().phoneLocation;
        if (position == null) {
            return null;
        }
        Location location = new Location("fused");
        location.setLatitude(position[0]);
        location.setLongitude(position[1]);
        return location;
    }

    /**
     * The intent is ignored and the fences are only stored in CloudState, so nothing ever fires
     * it, unlike Play services; the status is always 0.
     */
    public void addGeofences(List<Geofence> geofences, PendingIntent intent, final OnAddGeofencesResultListener listener) {
        final String[] ids = new String[geofences.size()];
        synchronized (CloudState.get()) {
            for (int i = 0; i < ids.length; i++) {
                // This cast works only on geofences built by this stub's Builder.
                Geofence.Circle circle = (Geofence.Circle) geofences.get(i);
                ids[i] = circle.requestId;
                CloudState.get().geofences.put(circle.requestId, new double[] {circle.latitude, circle.longitude, circle.radius});
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAddGeofencesResult(0, ids);
            }
        });
    }

    public void removeGeofences(List<String> geofenceRequestIds, final OnRemoveGeofencesResultListener listener) {
        final String[] ids = geofenceRequestIds.toArray(new String[0]);
        synchronized (CloudState.get()) {
            for (String id : ids) {
                CloudState.get().geofences.remove(id);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoveGeofencesByRequestIdsResult(0, ids);
            }
        });
    }
}
