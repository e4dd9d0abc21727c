/*
 * Stores one GeofenceEntry per camera id as JSON text in the "GeofenceStore" preference store.
 * saveGeofence writes and commits the entry, and getGeofence parses it back; setGeofenceAdded
 * reads the entry, changes its added flag and saves it again, and deleteGeofence drops the key.
 */
package com.arcsoft.closeli.geofence;

import android.content.Context;

import com.arcsoft.closeli.utils.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each camera's chosen place (GeofenceEntry) on the phone, one entry per camera id.
 */
public class GeofenceManager {
    private final PreferenceStore store;

    public GeofenceManager(Context context) {
        store = PreferenceStore.getInstance(context, "GeofenceStore");
    }

    /** The camera's entry, or null. */
    public GeofenceEntry getGeofence(String id) {
        String text = store.getString(id, null);
        if (text == null) {
            return null;
        }
        try {
            return GeofenceEntry.fromJson(new JSONObject(text));
        } catch (JSONException e) {
            // Text that does not parse as JSON reads as null, the same as a camera with no entry,
            // so callers see no difference between the two.
            return null;
        }
    }

    public void saveGeofence(String id, GeofenceEntry entry) {
        try {
            store.putString(id, entry.toJson().toString());
            store.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGeofenceAdded(String id, boolean added) {
        GeofenceEntry entry = getGeofence(id);
        // Without a saved entry nothing is written, so the flag is never set for a camera that has
        // no place.
        if (entry != null) {
            entry.setAdded(added);
            saveGeofence(id, entry);
        }
    }

    public void deleteGeofence(String id) {
        store.remove(id);
        store.commit();
    }
}
