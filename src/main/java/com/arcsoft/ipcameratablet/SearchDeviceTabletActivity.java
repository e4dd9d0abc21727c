package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.discovery.SearchDeviceActivity;

/**
 * The LAN search screen on tablets: the phone screen's flow with the tablet's listeners (device
 * settings open the camera settings screen; NAS boxes are chosen from the storage list).
 */
public class SearchDeviceTabletActivity extends SearchDeviceActivity {
    @Override
    protected Handler createHandler() {
        return new SearchDeviceTabletActivity$12(this);
    }

    @Override
    protected BroadcastReceiver createReceiver() {
        return new SearchDeviceTabletActivity$1(this);
    }

    @Override
    protected BroadcastReceiver createNetworkReceiver() {
        return new SearchDeviceTabletActivity$16(this);
    }

    @Override
    protected ResultCallback createP2pListener() {
        return new SearchDeviceTabletActivity$22(this);
    }

    @Override
    protected View.OnClickListener createActionClickListener() {
        return new SearchDeviceTabletActivity$23(this);
    }

    /** Cameras (mode 1001) and Wi-Fi networks (mode 1002) share the list; each listener takes its mode. */
    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        final AdapterView.OnItemClickListener devices = new SearchDeviceTabletActivity$24(this);
        final AdapterView.OnItemClickListener networks = new SearchDeviceTabletActivity$25(this);
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                devices.onItemClick(parent, view, position, id);
                networks.onItemClick(parent, view, position, id);
            }
        };
    }

    @Override
    protected View.OnClickListener createSettingsClickListener() {
        return new SearchDeviceTabletActivity$17(this);
    }

    @Override
    protected AdapterView.OnItemClickListener createStorageClickListener() {
        return new SearchDeviceTabletActivity$2(this);
    }
}
