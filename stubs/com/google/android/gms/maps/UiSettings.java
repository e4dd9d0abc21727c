/*
 * STAND-IN for Google Play services' com.google.android.gms.maps.UiSettings (old maps API).
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean myLocationButtonEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
