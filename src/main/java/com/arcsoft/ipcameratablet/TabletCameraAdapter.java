/*
 * Shows the cameras as tiles of the tablet grid from the adapter's own copy of the list.
 * setCameras replaces that copy and asks the grid to redraw. getView reuses or inflates a tile for
 * each camera and fills in its picture, name and state text. Where the camera allows it, getView
 * also shows an on switch whose checking is passed to page.confirmTurnOn.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the tablet's camera grid: picture, name, state (offline, turned off, alerts,
 * firmware update), and for a turned-off camera of the account a switch to turn it on.
 */
class TabletCameraAdapter extends BaseAdapter {
    final MainTabletPage page;
    private final List<CameraInfo> cameras = new ArrayList<CameraInfo>();

    TabletCameraAdapter(MainTabletPage page) {
        this.page = page;
    }

    /**
     * The cameras are copied into the adapter's own list, so later changes to the caller's list
     * show only after the next call. A null list empties the grid.
     */
    void setCameras(List<CameraInfo> list) {
        this.cameras.clear();
        if (list != null) {
            this.cameras.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cameras.size();
    }

    @Override
    public CameraInfo getItem(int position) {
        return this.cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so the same camera can get a different id after setCameras.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.page.activity).inflate(R.layout.main_tablet_camera_item, parent, false);
        }
        final CameraInfo camera = getItem(position);
        // The tag ties a reused tile to the camera it now shows.
        convertView.setTag(camera);
        ImageView picture = (ImageView) convertView.findViewById(R.id.main_tablet_item_iv_picture);
        if (camera.getThumbnail() != null) {
            picture.setImageBitmap(camera.getThumbnail());
        } else {
            picture.setImageResource(R.drawable.camera_thumbnail_default);
        }
        ((TextView) convertView.findViewById(R.id.main_tablet_item_tv_name)).setText(camera.getName());
        TextView state = (TextView) convertView.findViewById(R.id.main_tablet_item_tv_state);
        // The first matching case wins. An updating camera reads as updating even when offline,
        // and an offline camera with a motion alert reads as offline.
        if (camera.isUpdating()) {
            state.setText(R.string.camera_state_updating);
        } else if (!camera.isOnline()) {
            state.setText(R.string.camera_state_offline);
        } else if (!camera.isScheduleOn()) {
            state.setText(R.string.camera_state_off);
        } else if (camera.hasMotionAlert() || camera.hasSoundAlert()) {
            state.setText(R.string.camera_state_alert);
        } else if (camera.hasNewFirmware()) {
            state.setText(R.string.camera_state_new_firmware);
        } else {
            state.setText(R.string.camera_state_on);
        }
        final SettingsSwitch turnOn = (SettingsSwitch) convertView.findViewById(R.id.main_tablet_item_sw_on);
        // The switch appears only for a camera that is online, turned off and editable. For
        // example, an offline camera that is turned off gets no switch.
        boolean canTurnOn = camera.isOnline() && !camera.isScheduleOn() && camera.canEdit();
        turnOn.setVisibility(canTurnOn ? View.VISIBLE : View.GONE);
        // A recycled tile starts unchecked before its new listener is attached. The old listener
        // is still attached here, but a false value never reaches confirmTurnOn.
        turnOn.setChecked(false, false);
        turnOn.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
                // Only checking asks to turn the camera on. The switch goes along with the camera,
                // so the page can act on the tile's switch.
                if (checked) {
                    TabletCameraAdapter.this.page.confirmTurnOn(camera, turnOn);
                }
            }
        });
        return convertView;
    }
}
