/*
 * STAND-IN for Google Play services' com.google.android.gms.maps.SupportMapFragment (old maps
 * API): the fragment that holds a map; its view is a plain panel naming what the map shows.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        map = new GoogleMap(view);
        return view;
    }

    /** The map, or null before the fragment has its view. */
    public GoogleMap getMap() {
        return map;
    }
}
