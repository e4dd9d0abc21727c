/*
 * STAND-IN for Google Play services' com.google.android.gms.maps.GoogleMap (old maps API): a map
 * that keeps where it looks and its type, shows them as text in its view, and tells its listener
 * when it moves.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private OnCameraChangeListener cameraChangeListener;
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap(TextView view) {
        this.view = view;
        show();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.position;
        show();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    private void show() {
        view.setText(String.format(Locale.US, "%s map\n%.5f, %.5f", mapType == MAP_TYPE_SATELLITE ? "Satellite" : "Street",
                position.target.latitude, position.target.longitude));
    }
}
