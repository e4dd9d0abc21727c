/*
 * Supplies one row per entry of the page's warnings list. Each row is built from the notice and,
 * when the page knows it, the camera with the notice's source id. Rows are inflated only when no
 * recycled view is given.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.ipc.R;

/**
 * Rows of the main page's warnings drawer (the page's warnings list, newest last). Each row's tag
 * is the camera's list item, so a tap can open that camera.
 */
class NotificationAdapter extends BaseAdapter {
    final MainPhonePage page;

    NotificationAdapter(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.warnings.size();
    }

    @Override
    public Object getItem(int position) {
        return page.warnings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        }
        DeviceNotice notice = page.warnings.get(position);
        // The camera may be unknown, and then the source id stands in for its name. Type 0 picks
        // the motion icon; any other type picks the sound icon.
        CameraInfo camera = page.getCameraInfo(notice.srcId);
        ((ImageView) convertView.findViewById(R.id.notification_item_iv_type)).setImageResource(
                notice.type == 0 ? R.drawable.camera_item_motion : R.drawable.camera_item_sound);
        String name = camera != null ? camera.getName() : notice.srcId;
        ((TextView) convertView.findViewById(R.id.notification_item_tv_title)).setText(
                name == null ? notice.title : name + ": " + notice.title);
        ((TextView) convertView.findViewById(R.id.notification_item_tv_message)).setText(notice.message);
        CameraItemHolder holder = page.findCameraItem(notice.srcId);
        // Reuses the page's existing list item for that camera when there is one, and otherwise
        // builds a new holder, possibly from a null camera.
        convertView.setTag(holder != null ? holder : new CameraItemHolder(page, camera));
        return convertView;
    }
}
