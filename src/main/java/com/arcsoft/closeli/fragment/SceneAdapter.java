/*
 * Feeds the fragment's sceneList to a list widget, one standard text row per scene showing its
 * name. The count treats a null list as empty, but getItem and getView assume the list is non-null
 * and holds that position.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the device management page's scene list (fragment.sceneList, read live): the names.
 */
class SceneAdapter extends BaseAdapter {
    private final DeviceManageFragment fragment;

    SceneAdapter(DeviceManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.sceneList != null ? fragment.sceneList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.sceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list widget offers no view to recycle.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(fragment.sceneList.get(position).name);
        return convertView;
    }
}
