/*
 * Shows a list of cameras headed by an all-recorded-videos row, reports the tapped device to a
 * CameraSelectListener and then closes. The dialog owns the devices list and selectedDevId that
 * CameraMenuAdapter reads and CameraMenuLoadTask refills, so the all row must be added before
 * loading starts.
 */
package com.arcsoft.closeli;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.arcsoft.p2p.DeviceInfo;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectDialog extends Dialog
{

    private Context context;
    private String title;
    CameraSelectListener listener;
    CameraMenuAdapter adapter;
    private ListView listView;
    String selectedDevId = "";
    List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
    DeviceInfo allCameraInfo;

    public CameraSelectDialog(Context context, String title)
    {
        super(context);
        this.context = context;
        this.title = title;
    }

    public void setCallback(CameraSelectListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(1);

        setContentView(R.layout.ipcamera_menu);
        listView = (ListView) findViewById(R.id.ipcamera_list);

        allCameraInfo = new DeviceInfo();
        allCameraInfo.devId = "";
        
        allCameraInfo.devName = context.getResources().getString(R.string.all_recorded_videos);
        // The all row goes in at index 0 before loading, because the load task keeps index 0 and
        // replaces everything after it.
        devices.add(allCameraInfo);
        adapter = new CameraMenuAdapter(this);

        listView.setAdapter(adapter);
        // Loading is asynchronous, so at first the list shows only the all row.
        adapter.loadDevices();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
            {
                DeviceInfo deviceinfo = (DeviceInfo) view.getTag();
                if (listener != null)
                {
                    String devId = deviceinfo.devId;
                    // The full id is kept for highlighting; only the value handed to the listener
                    // is shortened.
                    selectedDevId = devId;

                    // Strip the 6-character prefix from non-empty device ids.
                    if (!devId.equals("")) {
                        // A non-empty id shorter than six characters makes substring throw. A
                        // ten-character id, for example, yields its last four characters.
                        devId = devId.substring(6);
                    }
                    
                    listener.onDeviceSelected(devId, deviceinfo.devName);
                }
                // The dialog closes on any tap, even when no listener is set.
                dismiss();
            }
        });
        
        setCanceledOnTouchOutside(true);

    }

}
