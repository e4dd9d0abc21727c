/*
 * Supplies the rows of the camera picker from the dialog's shared devices list and highlights the
 * row whose devId equals the dialog's selectedDevId. Reloads run as a CameraMenuLoadTask. While
 * one is running, further requests only set reloadPending, and the task calls loadDevices again
 * when it finishes, so no more than one load runs at a time.
 */
package com.arcsoft.closeli;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.p2p.DeviceInfo;
import com.privarex.ipc.R;

class CameraMenuAdapter extends BaseAdapter
{

    final CameraSelectDialog dialog;
    LayoutInflater inflater;
    /**
     * Set here when a task starts and cleared by CameraMenuLoadTask once its results are in the
     * list.
     */
    boolean loading = false;
    boolean reloadPending = false;

    public CameraMenuAdapter(CameraSelectDialog dialog)
    {
        this.dialog = dialog;
        inflater = dialog.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
        return dialog.devices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dialog.devices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DeviceInfo info = dialog.devices.get(position);
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.ipcamera_menu_item, null);
        }
        // The dialog's click handler reads the device back from this tag rather than from the
        // clicked position.
        convertView.setTag(info);
        // equals is called on selectedDevId, so that field must never be null; the dialog
        // initialises it and only ever assigns a row's devId.
        convertView.setBackgroundResource(dialog.selectedDevId.equals(info.devId) ? R.drawable.btn_tree_p : R.drawable.popup_menu_item_style);
        ((TextView) convertView.findViewById(R.id.camera_name)).setText(info.devName);
        return convertView;
    }

    public void loadDevices()
    {
        // A running load is not restarted; the request is remembered and replayed by the task when
        // it completes.
        if (loading)
        {
            reloadPending = true;
        }
        else
        {
            loading = true;
            reloadPending = false;
            (new CameraMenuLoadTask(this)).execute(new Void[0]);
        }
    }

}
