/*
 * STAND-IN for Google Play services' com.google.android.gms.maps.CameraUpdate (old maps API): a
 * move of the map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
