/*
 * Shows and edits the list of timed schedules of one type for one camera and, on phones with
 * location scheduling enabled, a location switch backed by geofences and per-client location
 * status held on a server. Adding, tapping or removing an entry opens the edit screen;
 * onActivityResult turns its result into a cloned list and hands it to saveSchedules, which sends
 * it through the purchase service or over XMPP and commits or rolls back scheduleList according to
 * waitForServerResult. On the location side, loadLbsStatusList fetches this client's status and
 * every client's status in the background, then refreshUI reconciles them with the geofence entry
 * stored for the camera, calling disableLbsStatus or removeGeofence when they disagree. The nested
 * receiver is registered between onResume and onPause to finish removals that removeGeofence
 * starts. Leaving through the back label or back key sets the current list as the activity result.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.LBSStatusInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.geofence.GeofenceAction;
import com.arcsoft.closeli.geofence.GeofenceEntry;
import com.arcsoft.closeli.geofence.GeofenceManager;
import com.arcsoft.closeli.geofence.GeofenceMode;
import com.arcsoft.closeli.geofence.GeofenceRequester;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.esd.Ret_GetLBSStatusList;
import com.privarex.ipc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraSettingScheduleActivity extends BaseActivity {
    /**
     * 摄像机信息。
     */
    CameraInfo cameraInfo;

    /**
     * 排期列表。（设置区用）
     */
    ArrayList<ScheduleInfo> scheduleList;

    /**
     * 排期列表。（备份区用）
     */
    ArrayList<ScheduleInfo> savedScheduleList;

    /**
     * 日期格式。
     */
    DateFormat dateFormat;

    /**
     * Local store of geofence entries keyed by the camera's source id, read by refreshUI and
     * removeGeofence and cleared by the receiver once a removal is confirmed.
     */
    GeofenceManager geofenceManager;

    /**
     * 本客户端的LBS信息。
     */
    Ret_GetLBSStatusList ownLbsStatus;

    /**
     * 本次设置的地址。
     */
    String address;

    /**
     * Matches the added, deleted and error actions in the location-services category; registered
     * only while the activity is resumed and only in location mode.
     */
    private IntentFilter intentFilter;

    private final String[] localeTags = {"zh-cn", "zh-tw", "zh-hk", "ja-jp"};

    /**
     * Issues removal requests; their outcome comes back as a broadcast to geofenceReceiver.
     */
    private GeofenceRequester geofenceRequester;
    /**
     * Created in onCreate with this activity, so it acts on this instance's fields.
     */
    private CameraSettingScheduleActivity$GeofenceSampleReceiver geofenceReceiver;

    /**
     * These three fields record the last removal request so that a result under request code 9000
     * can repeat it with the same ids.
     */
    private List<String> geofenceIds;
    private GeofenceAction geofenceAction;
    private GeofenceMode geofenceMode;

    /**
     * 排期类型名。（设置区用）
     */
    String scheduleType = "com.privarex.ipc.ScheduleCameraTurnOnOff";

    /**
     * The location views are bound only when location scheduling is supported on a phone and stay
     * null otherwise; each method that touches them is reached only in that mode.
     */
    SettingsSwitch locationSwitch;
    TextView locationText;
    LinearLayout locationContent;
    View locationController;

    /**
     * One shared dialog; hideProgress sets it to null so the next showProgress builds a fresh one.
     */
    private ProgressDialog progressDialog;

    /**
     * 排期列表适配器。
     */
    ScheduleAdapter scheduleAdapter = new ScheduleAdapter(this);

    private View noScheduleView;
    private View locationContainer;

    /**
     * 要编辑的条目索引。
     */
    int editIndex = -1;

    /**
     * Every client's location status for this camera, appended by each successful load and edited
     * in place by disableLbsStatus; it is passed whole to the manage-location screen.
     */
    ArrayList<LBSStatusInfo> allClientLbsInfos = new ArrayList<LBSStatusInfo>();

    /**
     * Created on the main thread, so refreshUI posted through it runs there.
     */
    Handler handler = new Handler();

    /**
     * The camera lookup comes first: an unknown source id shows a toast and finishes the activity
     * before any layout or geofence objects are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and phones to portrait; location scheduling also runs
        // only on phones.
        if (!DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        if (cameraInfo == null) {
            DeviceUtils.showToast(this, getString(R.string.change_email_unknow_error));
            finish();
            return;
        }

        setContentView(R.layout.camera_setting_schedule);

        // The geofence helpers exist before initViews, whose switch listener reaches them through
        // removeGeofence.
        geofenceManager = new GeofenceManager(this);
        geofenceRequester = new GeofenceRequester(this);
        geofenceReceiver = new CameraSettingScheduleActivity$GeofenceSampleReceiver(this);

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ADDED");
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_DELETED");
        intentFilter.addAction("com.arcsoft.closeli.geofence.ACTION_GEOFENCES_ERROR");

        intentFilter.addCategory("com.arcsoft.closeli.geofence.CATEGORY_LOCATION_SERVICES");

        // Later code calls size, clear and get on this list without a null check, so the launching
        // intent is expected to carry it.
        scheduleList = getIntent().getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
        // The default type is replaced by this extra; if it is absent the field becomes null, and
        // since equalsIgnoreCase returns false for null, none of the type branches in this class
        // match.
        scheduleType = getIntent().getStringExtra("com.privarex.ipc.ScheduleType");
        dateFormat = DeviceUtils.getTimeFormat(this);
        initViews();

        // Status is fetched only in location mode; refreshUI runs from the load's completion.
        if (AppConfig.supportLocationSchedule && DeviceUtils.isPhone(CameraSettingScheduleActivity.this)) {
            loadLbsStatusList();
        }
    }

    /**
     * Makes two server calls off the main thread: the first, filtered by this device's MAC
     * address, picks ownLbsStatus, and only if it returns non-null is the second made with a null
     * address, whose result onPostExecute treats as the list for all clients. A null from either
     * call ends in the retry dialog, and ownLbsStatus may already be set in that case.
     */
    void loadLbsStatusList() {
        showProgress();
        Logger.log("Geofence Detection", "enter loadingLBSStatusList");

        new BaseAsyncTask<Void, Void, Ret_GetLBSStatusList[]>() {
            @Override
            protected Ret_GetLBSStatusList[] doInBackground(Void... params) {
                String macAddress = P2pManager.getMacAddress(CameraSettingScheduleActivity.this);
                Ret_GetLBSStatusList[] lbsStatusLists = PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), macAddress);
                if (lbsStatusLists != null) {
                    // Runs on the background thread and writes ownLbsStatus before the second
                    // query starts.
                    selectOwnLbsStatus(lbsStatusLists);
                    lbsStatusLists = PurchaseManager.getLbsStatusList(cameraInfo.getSrcId(), null);
                } else {
                    Logger.log("Geofence Detection", "get current camera lbs list = null");
                }
                return lbsStatusLists;
            }

            @Override
            protected void onPostExecute(Ret_GetLBSStatusList[] lbsStatusLists) {
                // Hides the dialog from showProgress above before converting or offering a retry.
                hideProgress();
                if (lbsStatusLists != null) {
                    Logger.log("Geofence Detection", "get all client LBS list done, len=" + lbsStatusLists.length);
                    // Each server record is copied field by field into an LBSStatusInfo; these
                    // entries are what hasOtherClientLbs, disableLbsStatus and the manage-location
                    // screen read.
                    for (int j = 0; j < lbsStatusLists.length; j++) {
                        Logger.log("Geofence Detection", "all client: i=" + j + ", devId="
                                + lbsStatusLists[j].deviceId + ", clientId=" + lbsStatusLists[j].clientDevId
                                + ", name=" + lbsStatusLists[j].clientDevName
                                + ", type=" + lbsStatusLists[j].LBSTypes
                                + ", status=" + lbsStatusLists[j].status
                                + ", enable=" + lbsStatusLists[j].enable);
                        LBSStatusInfo lbs = new LBSStatusInfo();
                        lbs.setDeviceId(lbsStatusLists[j].deviceId);
                        lbs.setClientDevId(lbsStatusLists[j].clientDevId);
                        lbs.setClientDevName(lbsStatusLists[j].clientDevName);
                        lbs.setLbsTypes(lbsStatusLists[j].LBSTypes);
                        lbs.setStatus(lbsStatusLists[j].status);
                        lbs.setEnable(lbsStatusLists[j].enable);
                        allClientLbsInfos.add(lbs);
                    }
                    // refreshUI is queued as a later message on the main thread instead of being
                    // called inline.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });
                } else {
                    showLbsLoadFailedDialog();
                }
            }
        }.execute();
    }

    /**
     * Reconciles this client's server status, the geofence entry stored for the camera, and other
     * clients' statuses. If this client is enabled and the stored entry has an address, the switch
     * and address are shown; if enabled but no address is stored, the server status is disabled
     * without an error toast. If this client is not enabled but the stored entry still flags this
     * schedule type, the local geofence is removed. Separately, another client with an enabled
     * matching type turns the switch on with a generic label, keeping an address already shown.
     */
    void refreshUI() {
        GeofenceEntry item = geofenceManager.getGeofence(cameraInfo.getSrcId());
        if (ownLbsStatus != null && ownLbsStatus.enable) {
            if ((item != null) && !TextUtils.isEmpty(item.getAddress())) {
                locationSwitch.setChecked(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(item.getAddress());
                // address is later sent to the manage-location screen.
                address = item.getAddress();
                Logger.log("Geofence Detection", "refreshUI, Schedule Activity set Address: " + item.getAddress());
            } else {
                Logger.log("Geofence Detection", "refreshUI, disableLBSStatusTask");
                disableLbsStatus(ownLbsStatus, false);
            }
        } else {
            if (item != null && hasGeofenceForType(item)) {
                Logger.log("Geofence Detection", "refreshUI, removeGeofence");
                removeGeofence();
            }
        }

        if (hasOtherClientLbs(allClientLbsInfos)) {
            if (!locationSwitch.isChecked()) {
                locationSwitch.setChecked(true, false);
                locationContent.setVisibility(View.VISIBLE);
                locationText.setText(getString(R.string.location_set));
            }
        }
    }

    /**
     * Each && pair binds before the ||, so the result is true only when the entry's flag for the
     * current schedule type is set: an alerts schedule with isAlertEnabled true gives true, while
     * a mute schedule, which has no flag here, gives false.
     */
    private boolean hasGeofenceForType(GeofenceEntry item) {
        return item.isCameraEnabled() && "com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)
                || item.isAlertEnabled() && "com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)
                || item.isRecordingEnabled() && "com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType);
    }

    // LBS类型："1"开关机，"3"提醒，"2"云录像。
    private boolean matchesLbsType(String item) {
        // Same pairing as hasGeofenceForType but on the server's type string: with a cloud
        // recording schedule "2" matches and "1" does not; a mute schedule matches nothing.
        return "1".equals(item) && "com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)
                || "3".equals(item) && "com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)
                || "2".equals(item) && "com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType);
    }

    /**
     * Returns true on the first entry that is enabled, belongs to a client whose id differs from
     * this device's MAC address ignoring case, and carries the current schedule's type; a null
     * list, null entries or no such entry give false. Entries for this device never count.
     */
    private boolean hasOtherClientLbs(ArrayList<LBSStatusInfo> allClientLbsInfos) {
        if (allClientLbsInfos != null) {
            int len = allClientLbsInfos.size();
            String macAddress = P2pManager.getMacAddress(this);
            for (int j = 0; j < len; j++) {
                LBSStatusInfo item = allClientLbsInfos.get(j);
                if (item != null) {
                    Logger.log("Geofence Detection", "hasOtherClientLBS, i=" + j + ", size=" + len
                            + ", enable=" + item.getEnable()
                            + ", lbsType=" + item.getLbsTypes()
                            + ", devId=" + item.getClientDevId()
                            + ", mac=" + macAddress);
                }
                if ((item != null && item.getEnable()
                        && !item.getClientDevId().equalsIgnoreCase(macAddress)
                        && matchesLbsType(item.getLbsTypes()))) {
                    Logger.log("Geofence Detection", "hasOtherClientLBS return true");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps scheduleType to the server type string, defaulting to "1" when no branch matches (a
     * mute or null type), then keeps the first record with that type. When no record matches,
     * ownLbsStatus keeps whatever value it already had; the first loop only logs.
     */
    private void selectOwnLbsStatus(Ret_GetLBSStatusList[] lbsStatusLists) {
        if (lbsStatusLists != null) {
            String type = "1";
            if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                type = "1";
            } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                type = "3";
            } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                type = "2";
            }
            for (int j = 0; j < lbsStatusLists.length; j++) {
                Logger.log("Geofence Detection", "current camera: j=" + j
                        + ", length=" + lbsStatusLists.length
                        + ", devId=" + lbsStatusLists[j].deviceId
                        + ", clientId=" + lbsStatusLists[j].clientDevId
                        + ", clientName=" + lbsStatusLists[j].clientDevName
                        + ", types=" + lbsStatusLists[j].LBSTypes
                        + ", status=" + lbsStatusLists[j].status
                        + ", enable=" + lbsStatusLists[j].enable);
            }
            for (int k = 0; k < lbsStatusLists.length; k++) {
                if (type.equals(lbsStatusLists[k].LBSTypes)) {
                    ownLbsStatus = lbsStatusLists[k];
                    break;
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 返回按钮的点击响应：返回结果并结束界面。
        TextView txtBack = (TextView) findViewById(R.id.schedule_tv_back_logo);
        // returnResult must run before finish so the list is set as this activity's result.
        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnResult();
                finish();
            }
        });

        // 添加排期项按钮的点击响应：进入编辑界面，编辑排期信息。
        findViewById(R.id.schedule_rl_add).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // editIndex -1 tells onActivityResult to append the returned entry instead of
                // replacing one.
                editIndex = -1;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
                intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                startActivityForResult(intent, 0);
            }
        });

        // Titles and tip texts follow the schedule type; an unknown or null type leaves the
        // layout's defaults.
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            txtBack.setText(getString(R.string.setting_camera_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips))
                    .setText(R.string.setting_schedule_turn_on_off_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_turn_on_off_tips);
        } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            if (AppConfig.useNotificationStopTitle) {
                txtBack.setText(getString(R.string.notification_stop));
            } else {
                txtBack.setText(getString(R.string.setting_alerts_off_at));
            }
            ((TextView) findViewById(R.id.schedule_tv_tips))
                    .setText(R.string.setting_schedule_alerts_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_alerts_tips);
        } else if ("com.privarex.ipc.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            txtBack.setText(getString(R.string.setting_sound_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips))
                    .setText(R.string.setting_schedule_sound_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_sound_tips);
        } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            txtBack.setText(getString(R.string.setting_recording_off_at));
            ((TextView) findViewById(R.id.schedule_tv_tips))
                    .setText(R.string.setting_schedule_cloud_recording_on_off_tips);
            ((TextView) findViewById(R.id.schedule_location_tv_tips))
                    .setText(R.string.setting_schedule_location_recording_tips);
        }

        ListView listView = (ListView) findViewById(R.id.schedule_lv_schedule_list);

        // The footer offers a second add entry that behaves like the add button above.
        View footer = LayoutInflater.from(this).inflate(R.layout.camera_setting_schedule_listview_footer, null);
        listView.addFooterView(footer);
        ((LinearLayout) footer.findViewById(R.id.ll_add_time_schedule)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editIndex = -1;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
                intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                startActivityForResult(intent, 0);
            }
        });

        listView.setAdapter(scheduleAdapter);
        // 排期项的点击响应：进入编辑界面，编辑排期信息。
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used both to fetch the entry sent to the editor and,
                // through editIndex, to replace or remove that entry when the editor returns.
                editIndex = position;
                Intent intent = new Intent(CameraSettingScheduleActivity.this, CameraSettingScheduleEditActivity.class);
                intent.putExtra("com.privarex.ipc.ScheduleInfo", scheduleList.get(position));
                intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                startActivityForResult(intent, 0);
            }
        });

        noScheduleView = findViewById(R.id.schedule_rl_no_schedule);
        // 无排期项提示视图初始化。
        noScheduleView.setVisibility(View.GONE);

        locationContainer = findViewById(R.id.schedule_ll_location_container);
        locationController = findViewById(R.id.schedule_ll_location_controller);
        View timeControlBg = findViewById(R.id.schedule_ll_time);

        // The location controls and the time background are shown only in location mode.
        if (AppConfig.supportLocationSchedule && DeviceUtils.isPhone(this)) {
            locationContainer.setVisibility(View.VISIBLE);
            timeControlBg.setVisibility(View.VISIBLE);
        } else {
            timeControlBg.setVisibility(View.GONE);
            locationContainer.setVisibility(View.GONE);
        }
        // These views and listeners are bound only in this mode; elsewhere the location fields
        // stay null.
        if (AppConfig.supportLocationSchedule && DeviceUtils.isPhone(this)) {
            locationContent = (LinearLayout) findViewById(R.id.schedule_ll_location_content);
            locationContent.setVisibility(View.GONE);
            locationContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (allClientLbsInfos == null) {
                        Logger.log("Geofence Detection", "ll_content onClick: mAllClientLBSInfos = null");
                    } else {
                        Logger.log("Geofence Detection", "ll_content onClick: mAllClientLBSInfos.size() = " + allClientLbsInfos.size());
                    }
                    // When another client already set a matching location, the manage screen gets
                    // the full status list and current address; otherwise choosing a new location
                    // first requires Play services, whose check may show an error dialog instead.
                    if (hasOtherClientLbs(allClientLbsInfos)) {
                        Intent intent = new Intent();
                        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.ipc.ScheduleType", scheduleType);
                        intent.putExtra("com.privarex.ipc.LBSStatusList", allClientLbsInfos);
                        intent.putExtra("address", address);
                        intent.setClass(CameraSettingScheduleActivity.this, CameraSettingManageLocationActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        if (isPlayServicesAvailable()) {
                            Intent intent = new Intent();
                            intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                            intent.putExtra("com.privarex.ipc.ScheduleType", scheduleType);
                            intent.setClass(CameraSettingScheduleActivity.this, CameraSettingChooseLocationActivity.class);
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            });

            locationText = (TextView) findViewById(R.id.schedule_tv_location);

            locationSwitch = (SettingsSwitch) findViewById(R.id.schedule_location_ss_switcher);
            locationSwitch.setClickable(true);
            locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Switching on only shows the content area, and a location is chosen later
                    // through the content click; switching off hides it and removes this type's
                    // geofence.
                    if (isChecked) {
                        locationContent.setVisibility(View.VISIBLE);
                        if (hasOtherClientLbs(allClientLbsInfos)) {
                            locationText.setText(getString(R.string.location_set));
                        } else {
                            locationText.setText("");
                        }
                    } else {
                        locationContent.setVisibility(View.GONE);
                        removeGeofence();
                    }
                }
            });
        }
        // Applied once here and again after each successful save in wait mode.
        adjustLayoutForBrand();
    }

    /**
     * Clears only the current type's flag on the stored entry. If another type still uses the
     * entry, it is saved back, this client's server status is disabled with error toasts when
     * enabled, and the geofence itself is kept. Otherwise, including when nothing is stored, a
     * removal by camera id is requested and recorded for a retry; a later broadcast hides the
     * dialog. Example: camera and alert flags set on an alerts schedule leave camera set, so the
     * entry is saved and nothing is removed.
     */
    protected void removeGeofence() {
        GeofenceEntry item = geofenceManager.getGeofence(cameraInfo.getSrcId());
        if (item != null) {
            if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                item.setCameraEnabled(false);
            } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                item.setAlertEnabled(false);
            } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                item.setRecordingEnabled(false);
            }
            Logger.log("Geofence Detection", "removeGeofence: camera " + item.isCameraEnabled() + ", recording " + item.isRecordingEnabled() + ", alert " + item.isAlertEnabled());
            if (item.isCameraEnabled() || item.isRecordingEnabled() || item.isAlertEnabled()) {
                geofenceManager.saveGeofence(cameraInfo.getSrcId(), item);
                if (ownLbsStatus != null && ownLbsStatus.enable) {
                    disableLbsStatus(ownLbsStatus, true);
                }
                return;
            }
        }

        showProgress();
        geofenceAction = GeofenceAction.REMOVE;
        geofenceIds = Collections.singletonList(cameraInfo.getSrcId());
        geofenceMode = GeofenceMode.LIST;
        if (isPlayServicesAvailable()) {
            try {
                geofenceRequester.removeGeofencesByIds(geofenceIds);
                Logger.log("Geofence Detection", "remove geofence");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (UnsupportedOperationException e) {
                DeviceUtils.showToast(CameraSettingScheduleActivity.this,
                        getString(R.string.remove_geofences_already_requested_error));
            }
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS; any other code shows the library's
     * error dialog, when one exists, with request code 0, and returns false.
     */
    final boolean isPlayServicesAvailable() {
        boolean result = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == resultCode) {
            Logger.log("Geofence Detection", "Location Services is available");
            result = true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 0);
            if (null != errorDialog) {
                errorDialog.show();
            }
        }
        return result;
    }

    /**
     * Registration here pairs with the unregister in onPause under the same condition, so
     * broadcasts arrive only while the activity is resumed.
     */
    @Override
    public void onResume() {
        if (AppConfig.supportLocationSchedule && DeviceUtils.isPhone(this)) {
            LocalBroadcastManager.getInstance(this).registerReceiver(geofenceReceiver, intentFilter);
        }

        // The time format is rebuilt on each resume and set to the camera's time zone, so schedule
        // times are shown in camera time; the adapter refresh redraws them.
        dateFormat = DeviceUtils.getTimeFormat(this);
        if (cameraInfo != null) {
            dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        }
        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Same condition as onResume, so an unregister only follows a registration.
        if (AppConfig.supportLocationSchedule && DeviceUtils.isPhone(this)) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(geofenceReceiver);
        }

        super.onPause();
    }

    /**
     * Maps the schedule type to the sub-command code sent with command 1793 and matched in the
     * reply; an unknown type gives -1.
     */
    private int getScheduleTypeCode() {
        int typeCode = -1;
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            typeCode = 26;
        } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            typeCode = 35;
        } else if ("com.privarex.ipc.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            typeCode = 55;
        } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            typeCode = 65;
        }
        return typeCode;
    }

    /**
     * savedScheduleList keeps a copy of the list shown before the update. A null argument changes nothing.
     * Passing scheduleList itself would empty it, because clear runs before addAll on the same
     * object.
     */
    final void updateScheduleList(ArrayList<ScheduleInfo> scheduleList) {
        if (scheduleList != null) {
            savedScheduleList = new ArrayList<ScheduleInfo>(this.scheduleList);
            this.scheduleList.clear();
            this.scheduleList.addAll(scheduleList);
        }
    }

    /**
     * When waitForServerResult is set, a progress dialog is shown and the list changes only on
     * success. Otherwise the list is updated before the request is sent. The list passed in is a
     * clone from onActivityResult, so it never aliases scheduleList.
     */
    final void saveSchedules(final ArrayList<ScheduleInfo> list) {
        if (AppConfig.waitForServerResult) {
            showProgress();
        } else {
            updateScheduleList(list);
        }

        // Captured as final so each callback can ignore replies for other schedule types.
        final int typeCode = getScheduleTypeCode();
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), typeCode, list,
                    new PurchaseCallback() {
                        @Override
                        public void onResult(String deviceId, int errno, int typeCode1, Object result, int resultCode) {
                            // Replies that arrive after the activity is closed or finishing are
                            // dropped, as are replies for another camera.
                            if (!isClosed() && !isFinishing()) {
                                if (!cameraInfo.getSrcId().equalsIgnoreCase(deviceId)) {
                                    return;
                                }
                                // Only the reply for command 1793 with this type's code is
                                // handled; other replies leave the dialog up.
                                if (errno == 1793 && typeCode1 == typeCode) {
                                    hideProgress();

                                    // In wait mode the list is committed here and the layout
                                    // adjusted; in the other mode it was already committed before
                                    // sending.
                                    if (resultCode == 0) {
                                        if (AppConfig.waitForServerResult) {
                                            scheduleList.clear();
                                            scheduleList.addAll(list);
                                            scheduleAdapter.notifyDataSetChanged();
                                            adjustLayoutForBrand();
                                        }
                                    } else {
                                        if (AppConfig.waitForServerResult) {
                                            DeviceUtils.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                                        } else {
                                            // Rollback goes through updateScheduleList, which
                                            // first copies the current list into
                                            // savedScheduleList. Example: saving [A, B] over [A]
                                            // sets the list to [A, B] and savedScheduleList to
                                            // [A]; on failure the list returns to [A] and
                                            // savedScheduleList holds [A, B]. This path shows no
                                            // toast.
                                            updateScheduleList(savedScheduleList);
                                        }
                                        scheduleAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
        } else {
            // The XMPP path applies the same camera and command checks but commits the list on
            // success in both modes and shows a toast on every failure.
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793,
                    typeCode, list), new XmppCallback() {
                @Override
                public void onResponse(String deviceId, XmppMessage xmppMessage, XmppResponse result) {
                    if (cameraInfo.getSrcId().equalsIgnoreCase(deviceId)) {
                        if (result.getCommand() == 1793 && result.getSubCommand() == typeCode) {
                            hideProgress();

                            if (result.getResultCode() == 0) {
                                scheduleList.clear();
                                scheduleList.addAll(list);
                            } else {
                                if (!AppConfig.waitForServerResult) {
                                    updateScheduleList(savedScheduleList);
                                }
                                DeviceUtils.showToast(CameraSettingScheduleActivity.this, R.string.setting_failed);
                            }
                            scheduleAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * Request code 0 carries results from the edit, choose-location and manage-location screens,
     * told apart by the returned action; 9000 retries a pending geofence removal; any other code
     * only resets editIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String action = data.getAction();
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.privarex.ipc.ResultActionScheduleLocation")) {
                    String result_address = data.getStringExtra("com.privarex.ipc.Location");
                    Logger.log("Geofence Detection", "onActivityResult: address=" + result_address + ", tv_location.getText()=" + locationText.getText());
                    // An empty result with no address already shown turns the switch off;
                    // otherwise the returned address wins, falling back to the text already shown.
                    if (TextUtils.isEmpty(result_address) && TextUtils.isEmpty(locationText.getText().toString())) {
                        locationSwitch.setChecked(false, false);
                        locationContent.setVisibility(View.GONE);
                    } else {
                        address = TextUtils.isEmpty(result_address) ? locationText.getText().toString() : result_address;
                        locationText.setText(address);
                        // Same type mapping as selectOwnLbsStatus; ownLbsStatus is rebuilt locally
                        // as enabled for this device, named from the device model and MAC address,
                        // with no server call here.
                        String lbsType = "1";
                        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
                            lbsType = "1";
                        } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
                            lbsType = "3";
                        } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
                            lbsType = "2";
                        }
                        if (ownLbsStatus == null) {
                            ownLbsStatus = new Ret_GetLBSStatusList();
                        }
                        ownLbsStatus.deviceId = cameraInfo.getSrcId();
                        ownLbsStatus.clientDevId = P2pManager.getMacAddress(this);
                        ownLbsStatus.clientDevName = Build.MODEL + "(" + P2pManager.getMacAddress(this) + ")";
                        ownLbsStatus.LBSTypes = lbsType;
                        ownLbsStatus.enable = true;
                    }
                } else if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.privarex.ipc.ResultActionScheduleRemove")) {
                    // Removal works on a clone so scheduleList stays untouched until saveSchedules
                    // decides; an out-of-range index does nothing.
                    if (editIndex >= 0 && editIndex < scheduleList.size()) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ScheduleInfo> temp = (ArrayList<ScheduleInfo>) scheduleList.clone();
                        temp.remove(editIndex);
                        saveSchedules(temp);
                    }
                } else {
                    ScheduleInfo info = data.getParcelableExtra("com.privarex.ipc.ScheduleInfo");
                    if (info != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ScheduleInfo> temp = (ArrayList<ScheduleInfo>) scheduleList.clone();
                        // A valid editIndex replaces that entry in place, so index 1 in [A, B, C]
                        // with D gives [A, D, C]; -1 or an out-of-range index appends.
                        if (editIndex >= 0 && editIndex < scheduleList.size()) {
                            temp.remove(editIndex);
                            temp.add(editIndex, info);
                        } else {
                            temp.add(info);
                        }
                        saveSchedules(temp);
                    }
                }
            }
            // Reset after every request-0 result, including a cancel, so the next add starts from
            // -1.
            editIndex = -1;
        } else if (requestCode == 9000) {
            if (resultCode == RESULT_OK) {
                // Only a removal in list mode is replayed, after clearing the requester's
                // in-progress flag.
                if (GeofenceAction.REMOVE == geofenceAction) {
                    geofenceRequester.setInProgress(false);
                    if (GeofenceMode.LIST == geofenceMode) {
                        Logger.log("Geofence Detection", "CONNECTION_FAILURE_RESOLUTION_REQUEST remove");
                        geofenceRequester.removeGeofencesByIds(geofenceIds);
                    }
                }
            } else {
                Logger.log("Geofence Detection", "Google Play services: unable to resolve connection error.");
            }
        } else {
            editIndex = -1;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key behaves like the back label: set the result, finish, and consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds the dialog once and reuses it until hideProgress drops it; setCancelable(false)
     * overrides the cancelable flag passed to show, so back does not dismiss it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message),
                    true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources()
                    .getDrawable(R.drawable.loading_anim_large));
        } else {
            progressDialog.show();
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed; the field is then left set, so the next
     * showProgress calls show on the same dialog.
     */
    final void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result action follows the schedule type and is empty for an unknown type; the extra is
     * the live scheduleList as committed so far.
     */
    final void returnResult() {
        Intent intent = new Intent();
        String action = "";
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            action = "com.privarex.ipc.ResultActionCameraOnSchedule";
        } else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            action = "com.privarex.ipc.ResultActionAlertsSchedule";
        } else if ("com.privarex.ipc.ScheduleMute".equalsIgnoreCase(scheduleType)) {
            action = "com.privarex.ipc.ResultActionMuteSchedule";
        } else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType)) {
            action = "com.privarex.ipc.ResultActionCloudRecording";
        }
        intent.setAction(action);
        intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sends a request to turn the given client status off and, on result 0, marks ownLbsStatus
     * disabled along with every enabled entry in allClientLbsInfos whose client id equals this
     * device's MAC address. A non-zero result leaves state as it was and shows a toast only when
     * showErrorMsg is set; refreshUI passes false, the other callers true.
     */
    final void disableLbsStatus(final Ret_GetLBSStatusList item, final boolean showErrorMsg) {
        showProgress();
        if (item != null) {
            new BaseAsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Logger.log("Geofence Detection", "disableLBSStatusTask, devId=" + item.clientDevId
                            + ", name=" + item.clientDevName
                            + ", type=" + item.LBSTypes);
                    return PurchaseManager.enableLbsStatus(cameraInfo.getSrcId(), item.clientDevId, item.clientDevName, item.LBSTypes, false);
                }

                @Override
                protected void onPostExecute(Object o) {
                    hideProgress();
                    // The background result is read as an Integer, and 0 is taken as success.
                    int result = (Integer) o;
                    Logger.log("Geofence Detection", "disableLBSStatusTask, result.intValue()=" + result);
                    if (result == 0) {
                        // Every caller in this document passes ownLbsStatus as item, so this
                        // updates the same object that was sent.
                        ownLbsStatus.enable = false;
                        if (allClientLbsInfos != null) {
                            int len = allClientLbsInfos.size();
                            String macAddress = P2pManager.getMacAddress(CameraSettingScheduleActivity.this);
                            for (int j = 0; j < len; j++) {
                                LBSStatusInfo lbsStatusInfo = allClientLbsInfos.get(j);
                                if ((lbsStatusInfo != null && lbsStatusInfo.getEnable()
                                        && lbsStatusInfo.getClientDevId().equalsIgnoreCase(macAddress))) {
                                    lbsStatusInfo.setEnable(false);
                                }
                            }
                        }
                    } else {
                        if (showErrorMsg) {
                            DeviceUtils.showToast(CameraSettingScheduleActivity.this, getString(R.string.msg_18));
                        }
                    }
                }
            }.execute();
        }

    }

    /**
     * OK retries the whole load, which shows the progress dialog again; Cancel only hides it.
     */
    final void showLbsLoadFailedDialog() {
        AlertDialog.Builder builder = DialogBuilder.newBuilder(this);
        builder.setTitle(getResources().getString(R.string.info_title))
                .setMessage(R.string.loading_lbs_failed)
                .setPositiveButton(getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideProgress();
                                loadLbsStatusList();
                            }
                        })
                .setNegativeButton(getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideProgress();
                                dialog.dismiss();
                            }
                        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * For the listed product types or a custom layout, this applies 15 dp margins and the setting
     * background color. Density is multiplied before the cast to int, so a density of 1.5 gives
     * 22 px. It runs again after each successful wait-mode save.
     */
    final void adjustLayoutForBrand() {
        if (AppConfig.productType == ProductType.CloseliuCloud
                || AppConfig.productType == ProductType.ChangXing
                || AppConfig.customSettingLayout
                || AppConfig.productType == ProductType.PuJiangHuaShu
                || AppConfig.productType == ProductType.PrivarexAli) {
            TextView schedule_tv_tips = (TextView) findViewById(R.id.schedule_tv_tips);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) schedule_tv_tips.getLayoutParams();
            // Margins are pixels from density times 15, truncated by the cast, so a density of
            // 2.75 gives 41 px.
            params.leftMargin = (int) (DeviceUtils.getDensity(getApplicationContext()) * 15);
            params.bottomMargin = (int) (DeviceUtils.getDensity(getApplicationContext()) * 15);
            params.topMargin = (int) (DeviceUtils.getDensity(getApplicationContext()) * 15);
            schedule_tv_tips.setLayoutParams(params);
            View schedule_rl_add = findViewById(R.id.ll_add_time_schedule);
            View schedule_divider = findViewById(R.id.schedule_divider);
            ListView listView = (ListView) findViewById(R.id.schedule_lv_schedule_list);
            // Both the list and the root view take the setting background color.
            listView.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
            View camera_setting_parent = findViewById(R.id.camera_setting_parent);
            camera_setting_parent.setBackgroundColor(getResources().getColor(R.color.clr_camera_setting_bg));
        }
    }
}
