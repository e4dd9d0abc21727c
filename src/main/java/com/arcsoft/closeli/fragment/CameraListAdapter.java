/*
 * Presents the fragment's cameraList as rows of a ListView. The adapter holds no copy and reads
 * the list from the owning DeviceManageFragment on every call, so the fragment must notify the
 * adapter after it changes that list. Each row shows the camera name with a fixed camera icon and
 * an on or off label taken from the item's status.
 */
package com.arcsoft.closeli.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.scene.CameraItem;
import com.privarex.ipc.R;

class CameraListAdapter extends BaseAdapter {
    private final DeviceManageFragment fragment;

    CameraListAdapter(final DeviceManageFragment manage) {
        fragment = manage;
    }

    @Override
    public Object getItem(final int position) {
        return getCameraItem(position);
    }

    @Override
    public int getCount() {
        // Reports zero rows until the fragment builds cameraList, which happens only when a camera
        // load returns a list.
        return fragment.cameraList != null ? fragment.cameraList.size() : 0;
    }

    public CameraItem getCameraItem(final int position) {
        return fragment.cameraList != null ? fragment.cameraList.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.device_manage_item_layout, null);
        }
        // The list calls getView only for positions below getCount, so cameraList is non-null
        // here.
        CameraItem cameraItem = fragment.cameraList.get(position);
        TextView nameTv = (TextView) convertView.findViewById(R.id.item_tv_name);
        nameTv.setText(cameraItem.name);
        nameTv.setCompoundDrawablesWithIntrinsicBounds(fragment.getResources().getDrawable(R.drawable.man_cam_n),
                null, null, null);
        TextView stateTv = (TextView) convertView.findViewById(R.id.item_tv_status);
        // Any status other than exactly "on" is shown as off.
        stateTv.setText(cameraItem.status.equals("on") ? fragment.getResources().getString(R.string.device_status_on)
                : fragment.getResources().getString(R.string.device_status_off));
        return convertView;
    }

}
