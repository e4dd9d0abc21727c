/*
 * Reads the account's camera list off the UI thread and turns each camera into a DeviceInfo with
 * its source id and name. Back on the UI thread it replaces every row after the first in the
 * dialog's devices list and refreshes the list. It then clears the adapter's loading flag and, if
 * another load was asked for meanwhile, starts it.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.p2p.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class CameraMenuLoadTask extends BaseAsyncTask
{

    final CameraMenuAdapter adapter;
    /** The account's cameras, read in the background; they follow the "all" row when shown. */
    private final List<DeviceInfo> cameras = new ArrayList<DeviceInfo>();

    CameraMenuLoadTask(CameraMenuAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute()
    {

    }

    protected Void loadDevicesInBackground(Void... avoid)
    {
        // Iterates a copy so changes to the manager's list during the loop do not affect this
        // pass.
        for (CameraInfo camera : new ArrayList<CameraInfo>(CameraManager.getInstance().getCameraList()))
        {
            DeviceInfo info = new DeviceInfo();
            info.devId = camera.getSrcId();
            info.devName = camera.getName();
            cameras.add(info);
        }
        return null;
    }

    protected void onLoadFinished(Void void1)
    {
        List<DeviceInfo> devices = adapter.dialog.devices;
        // Index 0 is the all row the dialog adds before loading, and it is kept; subList(1, size)
        // needs the list to hold at least that row.
        devices.subList(1, devices.size()).clear();
        devices.addAll(cameras);
        adapter.dialog.adapter.notifyDataSetChanged();
        // loading is cleared before the pending check so that loadDevices starts a new task
        // instead of only setting the flag again.
        adapter.loading = false;
        if (adapter.reloadPending)
        {
            adapter.loadDevices();
        }
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return loadDevicesInBackground((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onLoadFinished((Void) obj);
    }

}
