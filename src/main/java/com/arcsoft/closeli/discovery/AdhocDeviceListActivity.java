/*
 * Shows the names of the cameras passed in the intent. On connect it sends every camera the typed
 * network and the account, each on its own thread running SetWifiAccountTask. Each answer arrives
 * as a "com.privarex.ipc.SetWifiAccountCompleted" broadcast, which resultReceiver passes to
 * onWifiAccountResult to be counted. Once there are as many answers as cameras, the progress
 * dialog closes: if any camera succeeded the activity finishes with RESULT_OK, otherwise it shows
 * a failure toast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.arcsoft.closeli.discovery;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The cameras the ad hoc search found ("com.privarex.ipc.DeviceList"): sends each of them the
 * Wi-Fi network typed and the account (SetWifiAccountTask), and returns RESULT_OK once one of
 * them took it (the camera then registers itself in the cloud).
 */
public class AdhocDeviceListActivity extends BaseActivity {
    /**
     * Starts empty so the loops below still work when the intent carries no list.
     */
    ArrayList<DeviceInfo2> devices = new ArrayList<DeviceInfo2>();
    String username;
    String password;
    private EditText ssidEdit;
    private EditText passwordEdit;
    private ProgressDialog progressDialog;
    /**
     * Answers counted since the last connect, and whether any of them succeeded; sendWifiAccount
     * resets both.
     */
    private int answers;
    private boolean anySucceeded;

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as a failure.
            onWifiAccountResult(intent.getBooleanExtra("com.privarex.ipc.ConfigResult", false));
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
        setContentView(R.layout.adhoc_device_list);
        Intent intent = getIntent();
        this.username = intent.getStringExtra("com.privarex.ipc.username");
        // Falls back to the unified ID when no user name was passed.
        if (TextUtils.isEmpty(this.username)) {
            this.username = intent.getStringExtra("com.privarex.ipc.unifiedID");
        }
        this.password = intent.getStringExtra("com.privarex.ipc.password");
        ArrayList<DeviceInfo2> list = (ArrayList<DeviceInfo2>) intent.getSerializableExtra("com.privarex.ipc.DeviceList");
        if (list != null) {
            this.devices = list;
        }
        ArrayList<String> names = new ArrayList<String>();
        for (DeviceInfo2 device : this.devices) {
            names.add(device.getName());
        }
        ((ListView) findViewById(R.id.adhoc_device_list_lv)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        this.ssidEdit = (EditText) findViewById(R.id.adhoc_device_list_et_ssid);
        this.passwordEdit = (EditText) findViewById(R.id.adhoc_device_list_et_password);
        findViewById(R.id.adhoc_device_list_btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendWifiAccount();
            }
        });
        findViewById(R.id.adhoc_device_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerReceiver(this.resultReceiver, new IntentFilter("com.privarex.ipc.SetWifiAccountCompleted"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(this.resultReceiver);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroy();
    }

    final void sendWifiAccount() {
        String ssid = this.ssidEdit.getText().toString().trim();
        if (TextUtils.isEmpty(ssid)) {
            DeviceUtils.showToast(this, R.string.network_empty);
            return;
        }
        String wifiPassword = this.passwordEdit.getText().toString();
        // An empty password means an open network; any password is sent as WPA2.
        int auth = TextUtils.isEmpty(wifiPassword) ? WifiItem.AUTH_NONE : WifiItem.AUTH_WPA2;
        DeviceUtils.hideKeyboard(this, this.passwordEdit);
        this.answers = 0;
        this.anySucceeded = false;
        // The dialog cannot be cancelled, so it stays until all answers are in or the activity is
        // destroyed.
        this.progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_to, ssid), true, false);
        for (DeviceInfo2 device : this.devices) {
            // A new packet is made for each camera; its WifiItem has level 0 and the same security
            // kind as auth.
            WifiAccountPacket packet = new WifiAccountPacket(new WifiItem(this, ssid, auth, 0), wifiPassword, this.username, this.password, auth);
            // Each camera gets its own thread, so one slow camera does not hold up the others.
            new Thread(new SetWifiAccountTask(this, device.getAddress(), AdhocDiscoverer.PORT, packet, device.getDeviceId(), device.getName()), "SetWifiAccount").start();
        }
    }

    final void onWifiAccountResult(boolean ok) {
        this.answers++;
        // A single success is enough: for example, three cameras answering false, true and false
        // give RESULT_OK after the third answer.
        this.anySucceeded |= ok;
        // Waits until the count reaches the number of cameras; earlier answers only update the
        // counters.
        if (this.answers < this.devices.size()) {
            return;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.anySucceeded) {
            setResult(RESULT_OK);
            finish();
        } else {
            DeviceUtils.showToast(this, R.string.set_wifi_failed);
        }
    }
}
