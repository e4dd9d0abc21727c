/*
 * Holds one place's circle, address and rule flags. The id, radius, expiry and transition type are
 * fixed at construction, while the position, address, locale and flags can change. toGeofence
 * turns the entry into the Play services geofence registered for it. toJson and fromJson store and
 * restore it under the same fixed keys, so a key renamed in one must be renamed in the other.
 */
package com.arcsoft.closeli.geofence;

import com.google.android.gms.location.Geofence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place chosen for a camera's location rules: where (a circle), its address, and which rules it
 * drives (camera on/off, cloud recording, alerts), whether the phone was inside when it was made,
 * and whether Play services have it.
 */
public class GeofenceEntry {
    /**
     * Becomes the geofence request id, so Play services report transitions under this id.
     */
    private final String id;
    private double latitude;
    private double longitude;
    private final float radius;
    /**
     * Expiration duration in milliseconds, handed to setExpirationDuration; Geofence.NEVER_EXPIRE
     * keeps the geofence until it is removed.
     */
    private final long expiration;
    /**
     * Passed unchanged to setTransitionTypes, so it holds Geofence transition flags OR-ed
     * together.
     */
    private final int transitionType;
    private String address;
    private String locale;
    private boolean cameraEnabled;
    private boolean recordingEnabled;
    private boolean alertEnabled;
    /**
     * Whether the phone was inside the circle; stored under "entered".
     */
    private boolean entered;
    /**
     * Whether Play services hold this geofence; stored under "added" so the state survives a
     * restore.
     */
    private boolean added;

    public GeofenceEntry(String id, double latitude, double longitude, float radius, long expiration,
            int transitionType, String address, String locale, boolean cameraEnabled, boolean recordingEnabled,
            boolean alertEnabled, boolean entered, boolean added) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expiration = expiration;
        this.transitionType = transitionType;
        this.address = address;
        this.locale = locale;
        this.cameraEnabled = cameraEnabled;
        this.recordingEnabled = recordingEnabled;
        this.alertEnabled = alertEnabled;
        this.entered = entered;
        this.added = added;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean enabled) {
        recordingEnabled = enabled;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    public void setAlertEnabled(boolean enabled) {
        alertEnabled = enabled;
    }

    /** The place drives all three rules. */
    public boolean isLbsAllEnabled() {
        // Example: camera on, recording on and alert off gives false, since a single rule off is
        // enough.
        return cameraEnabled && recordingEnabled && alertEnabled;
    }

    public void setEntered(boolean entered) {
        this.entered = entered;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /** The Play services geofence of this place, named by the entry's id. */
    public Geofence toGeofence() {
        // The current latitude and longitude are read at call time, so a position set later is
        // used. The builder requires the request id, transitions, region and expiration, and all
        // four are set here.
        return new Geofence.Builder().setRequestId(id).setTransitionTypes(transitionType)
                .setCircularRegion(latitude, longitude, radius).setExpirationDuration(expiration).build();
    }

    JSONObject toJson() throws JSONException {
        // The flags are stored as "camera", "recording" and "alert". JSONObject.put throws
        // JSONException for a NaN or infinite latitude, longitude or radius.
        return new JSONObject().put("id", id).put("latitude", latitude).put("longitude", longitude)
                .put("radius", radius).put("expiration", expiration).put("transitionType", transitionType)
                .put("address", address).put("locale", locale).put("camera", cameraEnabled)
                .put("recording", recordingEnabled).put("alert", alertEnabled).put("entered", entered)
                .put("added", added);
    }

    static GeofenceEntry fromJson(JSONObject o) {
        // Missing keys take the opt defaults: NaN for latitude, longitude and radius, 0 for
        // expiration and transitionType, "" for id, address and locale, and false for the flags.
        return new GeofenceEntry(o.optString("id"), o.optDouble("latitude"), o.optDouble("longitude"),
                (float) o.optDouble("radius"), o.optLong("expiration"), o.optInt("transitionType"),
                o.optString("address"), o.optString("locale"), o.optBoolean("camera"), o.optBoolean("recording"),
                o.optBoolean("alert"), o.optBoolean("entered"), o.optBoolean("added"));
    }
}
