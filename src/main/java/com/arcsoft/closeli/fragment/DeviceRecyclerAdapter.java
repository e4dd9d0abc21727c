/*
 * Binds each entry of the fragment's sortedDeviceList to a row with its name and type. The list is
 * read live, so the fragment must call refresh after it changes the list or sortSize. Rows with
 * type code "1000" show the camera label, and other rows show their raw type code. A long press
 * hands the row's device to the fragment's delete confirmation.
 */
package com.arcsoft.closeli.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.iot.model.IOTDeviceInfo;
import com.privarex.ipc.R;

/**
 * Rows of the device management page's list of all IoT devices (fragment.sortedDeviceList):
 * cameras with their sensors first, indented sensors under their camera. A long press offers to
 * delete the device.
 */
class DeviceRecyclerAdapter extends RecyclerView.Adapter<DeviceRecyclerAdapter.Holder> {
    private final DeviceManageFragment fragment;

    DeviceRecyclerAdapter(DeviceManageFragment fragment) {
        this.fragment = fragment;
    }

    /** One row's views. */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_tv_name);
            type = (TextView) itemView.findViewById(R.id.item_tv_status);
        }
    }

    /** The device list changed: redraw. */
    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_manage_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final IOTDeviceInfo info = fragment.sortedDeviceList.get(position);
        boolean camera = "1000".equals(info.getDeviceTypeCode());
        // Sensors placed under their camera (before sortSize) are indented.
        int indent = !camera && position < fragment.sortSize ? (int) (24 * holder.itemView.getResources().getDisplayMetrics().density) : 0;
        // The padding is set on every bind, not only when indenting, because a recycled view may
        // still carry an earlier row's indent.
        holder.itemView.setPadding(indent, holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(),
                holder.itemView.getPaddingBottom());
        holder.name.setText(info.getSdName());
        holder.type.setText(camera ? holder.itemView.getContext().getString(R.string.device_type_camera) : info.getDeviceTypeCode());
        // A new listener is set on each bind so that a recycled row deletes the device it shows
        // now. Returning true consumes the press.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.confirmDeleteDevice(info);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the adapter works before the fragment has any devices.
        return fragment.sortedDeviceList != null ? fragment.sortedDeviceList.size() : 0;
    }
}
