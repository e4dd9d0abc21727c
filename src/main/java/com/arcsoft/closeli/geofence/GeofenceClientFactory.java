package com.arcsoft.closeli.geofence;

import android.app.Activity;

/**
 * Makes the geofence client of a screen.
 */
public class GeofenceClientFactory {
    public static GeofenceClient create(Activity activity) {
        return new GeofenceRequester(activity);
    }
}
