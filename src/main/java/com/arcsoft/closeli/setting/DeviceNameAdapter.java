/*
 * Holds a fixed list of suggested names from a string array, plus a shown list that starts as a
 * copy of it. The Filter from getFilter builds a new matching list from the fixed names, swaps it
 * in as shown, and tells the list view to redraw. getCount, getItem and getView read only the
 * shown list.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Suggested camera names for the rename screen, filtered by what has been typed (names that
 * contain it, case ignored; all of them for an empty text).
 */
class DeviceNameAdapter extends BaseAdapter implements Filterable {
    final Context context;
    final CameraSettingDeviceNameEditActivity activity;
    private final List<String> names;
    private List<String> shown;

    DeviceNameAdapter(Context context, CameraSettingDeviceNameEditActivity activity) {
        this.context = context;
        this.activity = activity;
        names = Arrays.asList(context.getResources().getStringArray(R.array.setting_device_name_suggestions));
        // A separate copy, so the fixed names never change when shown is replaced.
        shown = new ArrayList<String>(names);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels: at density 2.0 that is 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(shown.get(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Null text becomes "", and every name contains "", so all names match.
                String key = text == null ? "" : text.toString().toLowerCase(Locale.getDefault());
                List<String> list = new ArrayList<String>();
                for (String name : names) {
                    if (name.toLowerCase(Locale.getDefault()).contains(key)) {
                        list.add(name);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Android calls publishResults on the UI thread, so shown is replaced only there.
                shown = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
