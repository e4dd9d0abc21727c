package com.arcsoft.closeli.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.data.WifiConfigResult;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.RefreshListener;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds the cameras found on the LAN, one mode after the other: 1001 the cameras found (a tap
 * signs in, gives the cameras the account and waits until they are online), 1002 the Wi-Fi
 * networks the first camera sees (a tap sends the network to every camera), 1003 where they
 * record (the cloud, or a NAS found on the LAN), 1004 done (back to the camera list).
 * The tablet screen (SearchDeviceTabletActivity) is this screen with its own listeners.
 */
public class SearchDeviceActivity extends BaseActivity implements DeviceDiscoveryListener {
    public static final int MODE_CAMERAS = 1001;
    public static final int MODE_WIFI = 1002;
    public static final int MODE_STORAGE = 1003;
    public static final int MODE_DONE = 1004;
    /** How long to wait for a camera to come online with the account. */
    static final long ONLINE_TIMEOUT = 120000L;

    public int mode = MODE_CAMERAS;
    public Handler handler;
    public BaseAdapter adapter;
    public final ArrayList<DeviceInfo2> deviceList = new ArrayList<DeviceInfo2>();
    public final ArrayList<DeviceInfo2> nasList = new ArrayList<DeviceInfo2>();
    public final ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();
    public final HashMap<String, WifiConfigResult> wifiConfigResults = new HashMap<String, WifiConfigResult>();
    /** Record-destination answers per device: 0 waiting, 1 done, -1 failed. */
    public HashMap<String, Integer> recordDeviceStates = new HashMap<String, Integer>();
    public AdhocDiscoverer adhocDiscoverer;
    public String username;
    public String password;
    public String cloudToken;
    public String unifiedId;
    public boolean fromSignUp;
    public String[] deviceIdList;
    /** The P2P id of the first camera once it is online with the account. */
    public volatile String sourceId;
    /** Its hardware id, when the cloud told it. */
    public String deviceId;
    public String selectedSsid;
    public final Object loginLock = new Object();
    public int searchCount;
    public boolean networkLost;
    public boolean prepareLaunched;
    public boolean adhocStarted;
    public View listLayout;
    public View emptyLayout;
    public ImageView storageRadio;
    public ListView storageListView;
    public int selectedStorage = -1;
    /** Waits for the first camera to come online; cancelling it ends the wait. */
    public BaseAsyncTask<Void, Void, Boolean> searchTask;
    ListView listView;
    private boolean waitingForCamera;
    /** A tap on a camera started the sign-in that the next "logincompleted" ends. */
    private boolean loginRequested;
    private TextView titleView;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private BroadcastReceiver receiver;
    private BroadcastReceiver networkReceiver;
    private ResultCallback p2pListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
        setContentView(R.layout.search_device);
        Intent intent = getIntent();
        username = intent.getStringExtra("com.privarex.ipc.username");
        password = intent.getStringExtra("com.privarex.ipc.password");
        cloudToken = intent.getStringExtra("com.privarex.ipc.cloudtoken");
        unifiedId = intent.getStringExtra("com.privarex.ipc.unifiedID");
        fromSignUp = intent.getBooleanExtra("com.privarex.ipc.FromSignUp", false);
        deviceIdList = intent.getStringArrayExtra("com.privarex.ipc.DeviceIdList");
        handler = createHandler();
        searchTask = newSearchTask();
        adapter = new SearchDeviceAdapter(this);
        titleView = (TextView) findViewById(R.id.search_device_tv_title);
        listLayout = findViewById(R.id.search_device_ll_list);
        emptyLayout = findViewById(R.id.search_device_ll_empty);
        listView = (ListView) findViewById(R.id.search_device_lv_list);
        View header = LayoutInflater.from(this).inflate(R.layout.search_device_header, listView, false);
        listView.addHeaderView(header, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(createItemClickListener());
        storageRadio = (ImageView) findViewById(R.id.search_device_iv_cloud);
        storageRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCloudStorage();
            }
        });
        storageListView = (ListView) findViewById(R.id.search_device_lv_storage);
        storageListView.setAdapter(new SearchDeviceAdapter(this, nasList));
        storageListView.setOnItemClickListener(createStorageClickListener());
        ((CheckBox) findViewById(R.id.search_device_cb_nas)).setOnCheckedChangeListener(createNasSwitchListener());
        findViewById(R.id.search_device_btn_action).setOnClickListener(createActionClickListener());
        findViewById(R.id.search_device_btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshMode(mode);
            }
        });
        final RefreshListener refreshListener = new SearchDeviceActivity$24(this);
        findViewById(R.id.search_device_btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshListener.onRefresh();
            }
        });
        findViewById(R.id.search_device_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        receiver = createReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.SetDeviceName");
        filter.addAction("com.privarex.ipc.GetWifiInfoCompleted");
        filter.addAction("com.privarex.ipc.SetWifiAccountCompleted");
        filter.addAction("com.privarex.ipc.logincompleted");
        filter.addAction("com.privarex.ipc.SetRecordDevice");
        registerReceiver(receiver, filter);
        networkReceiver = createNetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter("com.privarex.ipc.NetworkStateChanged"));
        p2pListener = createP2pListener();
        P2pManager.addListener(p2pListener);
        startMode(MODE_CAMERAS);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(networkReceiver);
        P2pManager.removeListener(p2pListener);
        stopSearching();
        waitingForCamera = false;
        searchTask.cancel(true);
        hideProgress();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    // The listeners of this screen; the tablet screen builds its own.

    protected Handler createHandler() {
        return new SearchDeviceActivity$12(this);
    }

    protected BroadcastReceiver createReceiver() {
        return new SearchDeviceActivity$1(this);
    }

    protected BroadcastReceiver createNetworkReceiver() {
        return new SearchDeviceActivity$15(this);
    }

    protected ResultCallback createP2pListener() {
        return new SearchDeviceActivity$21(this);
    }

    protected View.OnClickListener createActionClickListener() {
        return new SearchDeviceActivity$22(this);
    }

    protected AdapterView.OnItemClickListener createItemClickListener() {
        return new SearchDeviceActivity$23(this);
    }

    /** The settings button of a camera row (its tag is the camera). */
    protected View.OnClickListener createSettingsClickListener() {
        return new SearchDeviceActivity$16(this);
    }

    protected CompoundButton.OnCheckedChangeListener createNasSwitchListener() {
        return new SearchDeviceActivity$2(this);
    }

    /** A tap on a NAS of the storage list makes it the record destination. */
    protected AdapterView.OnItemClickListener createStorageClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseNasStorage(position);
            }
        };
    }

    /** Switches the screen to a mode and starts what it needs. */
    public void startMode(int newMode) {
        mode = newMode;
        findViewById(R.id.search_device_ll_storage).setVisibility(mode == MODE_STORAGE ? View.VISIBLE : View.GONE);
        findViewById(R.id.search_device_btn_next).setVisibility(mode == MODE_WIFI || mode == MODE_STORAGE ? View.VISIBLE : View.GONE);
        switch (mode) {
            case MODE_CAMERAS:
                titleView.setText(R.string.search_device_title_cameras);
                handler.sendEmptyMessage(1);
                break;
            case MODE_WIFI:
                titleView.setText(R.string.search_device_title_wifi);
                startNetworkSearch();
                break;
            case MODE_STORAGE:
                titleView.setText(R.string.search_device_title_storage);
                adhocStarted = false;
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                break;
            default:
                openMainPage();
                return;
        }
        adapter.notifyDataSetChanged();
    }

    /** Moves on from a mode to the next one. */
    public void refreshMode(int currentMode) {
        startMode(currentMode + 1);
    }

    /** Asks the first camera for the Wi-Fi networks it sees; GetWifiInfoCompleted brings them. */
    public void startNetworkSearch() {
        if (deviceList.isEmpty()) {
            return;
        }
        showProgress(null, getString(R.string.searching_wifi));
        DeviceInfo2 device = deviceList.get(0);
        new Thread(new GetWifiInfoTask(this, device.getAddress(), AdhocDiscoverer.PORT), "GetWifiInfo").start();
    }

    public void refreshDeviceList() {
        adapter.notifyDataSetChanged();
        ((BaseAdapter) storageListView.getAdapter()).notifyDataSetChanged();
    }

    public void stopSearching() {
        if (adhocDiscoverer != null) {
            adhocDiscoverer.stop();
        }
    }

    /** Adds a device found by a search to the list of the running mode. */
    public void updateDevice(DeviceInfo2 device) {
        ArrayList<DeviceInfo2> list = mode == MODE_CAMERAS ? deviceList : nasList;
        for (DeviceInfo2 known : list) {
            if (known.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                return;
            }
        }
        list.add(device);
        searchCount++;
        refreshDeviceList();
    }

    /** Asks the password (and, for the custom entry, the name) of a Wi-Fi network for the cameras. */
    public void onWifiSelected(WifiItem item) {
        WifiSecurityDialog securityDialog = new WifiSecurityDialog(this, item);
        View view = securityDialog.getView();
        alertDialog = DialogBuilder.newBuilder(this).setTitle(item.custom ? getString(R.string.wifi_other_network) : item.getSsid())
                .setView(view)
                .setPositiveButton(getString(R.string.btn_ok), new com.arcsoft.ipcameratablet.SearchDeviceTabletActivity$10(this, view, securityDialog, item))
                .setNegativeButton(getString(R.string.btn_cancel), null).create();
        alertDialog.show();
    }

    // LAN search (DeviceDiscoveryListener, on the discoverer's thread)

    @Override
    public void onSearchFinished() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onDeviceFound(DiscoveryResult result) {
        DeviceInfo2 device = new DeviceInfo2(result.deviceId, result.name, result.address, result.key);
        device.path = result.extraInfo;
        handler.sendMessage(handler.obtainMessage(6, device));
    }

    @Override
    public void onDeviceLost(DiscoveryResult result) {
    }

    @Override
    public void onStatusChanged(String first, String second) {
    }

    // Signing in and waiting for the cameras

    /** The cloud sign-in is done: signs in to P2P, whose "logincompleted" goes on. */
    public void proceedAfterLogin() {
        loginRequested = true;
        if (P2pManager.isLoggedIn()) {
            hideProgress();
            onLoginSucceeded();
            return;
        }
        P2pManager.login(this, CloseliService.getInstance(), CloudAccountManager.getToken(), username, password, unifiedId);
    }

    /**
     * Signed in: gives each camera the account (it registers itself in the cloud with it) and
     * waits until the first one is online; then the Wi-Fi networks follow.
     */
    public void onLoginSucceeded() {
        if (!loginRequested || deviceList.isEmpty()) {
            return;
        }
        loginRequested = false;
        sourceId = null;
        waitingForCamera = true;
        showProgress(null, getString(R.string.connecting_message));
        for (DeviceInfo2 device : deviceList) {
            new Thread(new SetDeviceAccountTask(this, device.getAddress(), AdhocDiscoverer.PORT, device.getDeviceId(),
                    TextUtils.isEmpty(username) ? unifiedId : username, password), "SetDeviceAccount").start();
        }
        searchTask = newSearchTask();
        searchTask.execute();
    }

    /**
     * A wait for the first camera. One is always kept (a P2P message may cancel it at any time);
     * onLoginSucceeded runs a fresh one, which a P2P message for the camera ends.
     */
    private BaseAsyncTask<Void, Void, Boolean> newSearchTask() {
        return new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                long end = System.currentTimeMillis() + ONLINE_TIMEOUT;
                synchronized (loginLock) {
                    while (sourceId == null && System.currentTimeMillis() < end) {
                        try {
                            loginLock.wait(Math.max(1, end - System.currentTimeMillis()));
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                return sourceId != null;
            }

            @Override
            protected void onPostExecute(Boolean online) {
                onCameraOnline(online);
            }

            @Override
            protected void onCancelled() {
                if (searchTask == this && waitingForCamera) {
                    onCameraOnline(sourceId != null);
                }
            }
        };
    }

    final void onCameraOnline(boolean online) {
        if (!waitingForCamera) {
            return;
        }
        waitingForCamera = false;
        searchTask = newSearchTask();
        hideProgress();
        if (isFinishing()) {
            return;
        }
        if (!online) {
            showAlert(getString(R.string.uh_oh), getString(R.string.add_camera_failed));
            return;
        }
        Logger.log("SearchDeviceActivity", "camera online: " + sourceId);
        handler.post(new SearchDeviceActivity$26(this));
        refreshMode(MODE_CAMERAS);
    }

    /**
     * Waits (off the main thread) up to waitMs for the phone's network to drop, which it does when
     * a camera that took the Wi-Fi account leaves the phone's network; true when it dropped.
     */
    public boolean awaitNetworkLost(long waitMs) {
        long end = System.currentTimeMillis() + waitMs;
        while (!networkLost && System.currentTimeMillis() < end && !isFinishing()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                break;
            }
        }
        return networkLost;
    }

    /** The cameras moved to the new Wi-Fi network: on to the next mode. */
    public void onWifiAccountTaken() {
        hideProgress();
        refreshMode(mode);
    }

    public void onLoginFailed() {
        loginRequested = false;
        CloudAccountManager.logout();
    }

    // Where the cameras record

    final void chooseCloudStorage() {
        storageRadio.setImageResource(R.drawable.setup_3_radio_c);
        selectedStorage = -1;
        DiscoverRequest request = new DiscoverRequest();
        request.ip = "0.0.0.0";
        request.destination = "ArcSoftCloud";
        sendRecordRequest(request);
    }

    final void chooseNasStorage(int position) {
        if (position < 0 || position >= nasList.size()) {
            return;
        }
        storageRadio.setImageResource(R.drawable.setup_3_radio_n);
        selectedStorage = position;
        DeviceInfo2 nas = nasList.get(position);
        DiscoverRequest request = new DiscoverRequest();
        request.ip = nas.getAddress();
        request.destination = nas.getDeviceId();
        sendRecordRequest(request);
    }

    private void sendRecordRequest(DiscoverRequest request) {
        if (adhocDiscoverer == null) {
            adhocDiscoverer = new AdhocDiscoverer();
        }
        recordDeviceStates.clear();
        for (DeviceInfo2 device : deviceList) {
            recordDeviceStates.put(device.getDeviceId(), Integer.valueOf(0));
        }
        showProgress(null, getString(R.string.connecting_message));
        for (DeviceInfo2 device : deviceList) {
            adhocDiscoverer.sendRequest(device.getDeviceId(), device.getAddress(), AdhocDiscoverer.PORT, request);
        }
    }

    final void openMainPage() {
        Intent intent = new Intent();
        intent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // Progress and messages

    public void showProgress(String title, String message) {
        hideProgress();
        progressDialog = ProgressDialog.show(this, title, message, true, false);
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showResultMessage(String message) {
        showAlert(getString(R.string.info_title), message);
    }

    public void showAlert(String title, String message) {
        if (isFinishing()) {
            return;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        alertDialog = DialogBuilder.newBuilder(this).setTitle(title).setMessage(message)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /** Nothing answered the search: says so in the empty view. */
    public void showNoDevices() {
        ((TextView) findViewById(R.id.search_device_tv_empty)).setText(R.string.no_device_found);
    }
}
