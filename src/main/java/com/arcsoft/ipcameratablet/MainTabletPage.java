/*
 * Runs the tablet's camera page. onCreate reads the account, builds the handler, managers and
 * views, registers a broadcast receiver and a P2P listener, then starts a local load and a cloud
 * read; onClose undoes each of these. The camera list lives in the shared CameraManager, and most
 * reads here take a copy of it while holding the manager's lock. cameraHolders mirrors the list
 * last shown and drives the firmware checks and picture requests. Delayed work goes through
 * uiHandler: the debounced cloud reload, deferred camera checks, re-login and the 30-minute idle
 * switch.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.DeviceNotice;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DownloadInfo;
import com.arcsoft.closeli.MainPhonePage;
import com.arcsoft.closeli.Player1Activity;
import com.arcsoft.closeli.RetryState;
import com.arcsoft.closeli.StatusPoller;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.cloud.ContextHelper;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.Scene;
import com.arcsoft.closeli.data.SceneItem;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.database.SceneDatabase;
import com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.preview.PreviewManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.tcpbuffer.BufferWrapper;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tablet's main page (hosted by ipcameratablet.DrawerMainActivity), the twin of the phone's
 * MainPhonePage: the account's cameras as a grid of tiles (from the local database first, then
 * from the device cloud), kept up to date by P2P presence and messages (MainCameraListener),
 * broadcasts (CameraEventReceiver) and the StatusPoller; firmware and app version checks; turning
 * a camera on; the history of alerts received; and after 30 idle minutes a slower poll.
 */
public class MainTabletPage extends SetupPresenter implements StatusPoller.Page {
    /** uiHandler messages: 9 this client came online, 11 sign in to the cloud again, 12 check cameras again, 10013 idle. */
    static final int MSG_SELF_ONLINE = 9;
    static final int MSG_RELOGIN = 11;
    static final int MSG_RECHECK = 12;
    static final int MSG_IDLE = 10013;

    /**
     * Created in onCreate on the calling thread's looper. Each message goes to onHandlerMessage,
     * and onClose clears everything still queued.
     */
    Handler uiHandler;
    TabletCameraAdapter cameraAdapter;
    CameraGridView cameraListView;
    /**
     * The long-press menu; only one is kept, and the previous one is dismissed on the next long
     * press.
     */
    Dialog cameraDialog;
    /**
     * The details dialog opened last. onResume and refreshCameraList talk to it, and onClose
     * dismisses it.
     */
    CameraDetailsDialog detailsDialog;
    /**
     * The camera of the details dialog; removeCamera compares against it to decide whether to
     * close the dialog.
     */
    CameraInfo selectedCamera;
    CameraManager cameraManager;
    DatabaseManager databaseManager;
    PreviewManager previewManager;
    /**
     * The list last passed to updateCameraHolders. getCameraSrcIds and requestPreviews read it,
     * and onClose clears each of its cameras' update listeners.
     */
    final ArrayList<CameraHolder> cameraHolders = new ArrayList<CameraHolder>();
    /** Stream buffers kept per camera while its picture loads; none is kept on the tablet yet. */
    final HashMap<String, BufferWrapper> pendingRequests = new HashMap<String, BufferWrapper>();
    final HashMap<String, RetryState> retryStates = new HashMap<String, RetryState>();
    /**
     * The alerts behind HistoryAdapter. Call updatePendingNotifications after changing it, so the
     * rows, the count badge and the empty text follow.
     */
    final ArrayList<DeviceNotice> pendingNotifications = new ArrayList<DeviceNotice>();
    final ArrayList<DownloadInfo> clientVersions = new ArrayList<DownloadInfo>();
    /**
     * Receives the results of firmware checks started here; it is also what getCameraCheckListener
     * hands the poller.
     */
    final CheckCameraCallback updateCallback = new CheckCameraCallback(this);
    /**
     * Set as the update listener of each camera in cameraHolders.
     */
    final DownloadCallback downloadCallback = new DownloadCallback(this);
    /**
     * The details dialog while one is open; showDetails sets it.
     */
    CameraStatusListener cameraStatusListener;
    /**
     * Null unless AppConfig.enableStatusPoller was on at onCreate, so every use here checks for
     * null.
     */
    StatusPoller statusPoller;
    boolean cameraListReady = false;
    boolean isAddingCamera = false;
    boolean isStopped = false;
    /**
     * Set by onClose and handleAccountInvalid; because of it the account prompt is shown at most
     * once.
     */
    boolean closing = false;
    boolean quietMode = false;
    /**
     * A firmware check requested while P2P was not ready; MSG_SELF_ONLINE runs it later.
     */
    boolean pendingCameraCheck = false;
    boolean saveLastCameraName = true;
    boolean suppressUpdateError = false;
    String ownerId;
    String password;
    String token;
    String unifiedId;
    private CameraEventReceiver eventReceiver;
    private MainCameraListener cameraListener;
    private AccountCallback accountCallback;
    private CameraListLoader loader;
    private ListView historyList;
    private BaseAdapter historyAdapter;
    private AlertDialog confirmDialog;

    public MainTabletPage(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The account values are read once here and reused by every later sign-in, in onResume and
        // on MSG_RELOGIN.
        this.ownerId = ContextHelper.getAccountId(this.activity);
        this.password = CloudAccountManager.password;
        this.token = CloudAccountManager.getToken();
        this.unifiedId = CloudAccountManager.unifiedId;
        // A Handler made with no looper binds to the creating thread's looper, so onCreate must
        // run on the main thread.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onHandlerMessage(msg);
            }
        };
        this.cameraManager = CameraManager.getInstance();
        this.databaseManager = DatabaseManager.getInstance();
        this.previewManager = new PreviewManager(this.activity);
        this.accountCallback = new AccountCallback(this);
        this.loader = new CameraListLoader(this);
        // Views and adapters exist before the receiver, the listener and the loads below are
        // started.
        initViews();
        this.eventReceiver = new CameraEventReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.SetDeviceName");
        filter.addAction("com.privarex.ipc.GetDevicePreview");
        filter.addAction("com.privarex.ipc.DeleteCamera");
        filter.addAction("com.privarex.ipc.AddCamera");
        filter.addAction("com.privarex.ipc.logincompleted");
        filter.addAction("init.cameralist.completed");
        filter.addAction("com.privarex.ipc.close.activities");
        filter.addAction("com.privarex.ipc.UpdateCameraStubStatus");
        filter.addAction("com.privarex.ipc.UpdateCameraFirmware");
        filter.addAction("com.privarex.ipc.SetDeviceTimeZone");
        filter.addAction("com.privarex.ipc.DeviceStatusChange");
        filter.addAction("com.privarex.ipc.InvalidToken");
        filter.addAction("com.privarex.ipc.RefreshCamearList");
        // Alerts are listened for only when the build supports them.
        if (AppConfig.supportReceivedNotification) {
            filter.addAction("com.privarex.ipc.ReceivedNotification");
        }
        // Paired with the unregisterReceiver call in onClose.
        this.activity.registerReceiver(this.eventReceiver, filter);
        this.cameraListener = new MainCameraListener(this);
        // Removed in onClose using the same listener object.
        P2pManager.addListener(this.cameraListener);
        // The local database load is started first. reloadCameras then starts the cloud read right
        // away on this thread, calling the loader directly rather than posting it.
        new CameraListLocalLoadTask(this).execute(new Void[0]);
        reloadCameras();
        // Contacts sync on a thread of their own.
        new Thread(new ContactSyncRunnable(this), "ContactSync").start();
        if (AppConfig.enableStatusPoller) {
            this.statusPoller = new StatusPoller(this);
            this.statusPoller.start();
        }
    }

    private void initViews() {
        this.cameraAdapter = new TabletCameraAdapter(this);
        this.cameraListView = (CameraGridView) findView(R.id.main_tablet_gv_cameras);
        this.cameraListView.setAdapter(this.cameraAdapter);
        this.cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are CameraInfo objects; a tap opens the details dialog.
                showDetails(TabletCameraAdapter.class.cast(parent.getAdapter()).getItem(position));
            }
        });
        this.cameraListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showCameraDialog(TabletCameraAdapter.class.cast(parent.getAdapter()).getItem(position));
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        // One listener serves both add buttons.
        View.OnClickListener addCamera = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddCamera();
            }
        };
        findView(R.id.main_tablet_btn_add).setOnClickListener(addCamera);
        findView(R.id.main_tablet_btn_add_first).setOnClickListener(addCamera);
        findView(R.id.main_tablet_btn_main).setOnClickListener(new MainClickListener(this));
        findView(R.id.main_tablet_btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistory();
            }
        });
        View clear = findView(R.id.main_tablet_btn_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });
        // Posted, so it runs on a later turn of the main loop after the button has been laid out.
        clear.post(new TouchAreaExpander(this, clear, 10, 10, 10, 10));
        this.historyList = (ListView) findView(R.id.main_tablet_lv_history);
        this.historyAdapter = new HistoryAdapter();
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        // The grid handles its own touches, which then never reach the root's listener, so the
        // grid gets a listener as well.
        this.view.setOnTouchListener(new IdleTimerTouchListener(this));
        this.cameraListView.setOnTouchListener(new IdleTimerTouchListener(this));
        // Sets the count badge and the empty text from the start.
        updatePendingNotifications();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.isStopped = false;
        AppConfig.mainPageEntered = true;
        AppConfig.mainPagePaused = false;
        AppConfig.mainPageResumed = true;
        // A dialog still marked as playing means the live view it opened has just closed.
        if (this.detailsDialog != null && this.detailsDialog.isPlaying()) {
            this.detailsDialog.onPlayerClosed();
        }
        // Sign-ins and previews are attempted only with a network, and each sign-in only when not
        // already signed in.
        if (NetworkUtils.isNetworkAvailable()) {
            if (!P2pManager.isLoggedIn()) {
                P2pManager.login(this.activity, CloseliService.getInstance(), this.token, this.ownerId, this.password, this.unifiedId);
            }
            if (!CloudAccountManager.isLoggedIn()) {
                CloudAccountManager.login(this.activity, this.ownerId, this.password, this.token, this.unifiedId, this.accountCallback);
            }
            this.previewManager.resume();
        }
        // Restarts the idle timer: 1800000 ms is 30 minutes, after which MSG_IDLE slows the
        // refresh.
        this.uiHandler.removeMessages(MSG_IDLE);
        this.uiHandler.sendEmptyMessageDelayed(MSG_IDLE, 1800000L);
        // Tiles are redrawn, since camera states may have changed while the page was away.
        refreshCameraList();
        if (this.statusPoller != null) {
            this.statusPoller.setPaused(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.mainPagePaused = true;
        AppConfig.mainPageResumed = false;
        // Previews and the poller pause with the page and resume in onResume.
        this.previewManager.pause();
        if (this.statusPoller != null) {
            this.statusPoller.setPaused(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isStopped stays true until the next onResume.
        this.isStopped = true;
    }

    /** Back on the history shows the cameras again; else the activity leaves. */
    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken here only while the history panel is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && findView(R.id.main_tablet_ll_history).getVisibility() == View.VISIBLE) {
            openMainPage();
            return true;
        }
        // Returning false lets the caller handle the key.
        return false;
    }

    @Override
    protected void onClose() {
        super.onClose();
        // Set first, so a later handleAccountInvalid does nothing while the page closes.
        this.closing = true;
        // A null token removes every callback and message, including a pending reload and the idle
        // timer.
        this.uiHandler.removeCallbacksAndMessages(null);
        this.activity.unregisterReceiver(this.eventReceiver);
        P2pManager.removeListener(this.cameraListener);
        if (this.statusPoller != null) {
            this.statusPoller.stop();
        }
        this.previewManager.stop();
        for (CameraHolder holder : this.cameraHolders) {
            // The cameras stay in the CameraManager singleton, so their listeners pointing at this
            // page's callback are cleared.
            holder.camera.setUpdateListener(null);
        }
        if (this.cameraDialog != null) {
            this.cameraDialog.dismiss();
        }
        if (this.detailsDialog != null) {
            this.detailsDialog.dismiss();
        }
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
        }
        this.databaseManager.close();
        DeviceUtils.dismissProgressDialog();
    }

    final void onHandlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_SELF_ONLINE:
                // Runs the firmware check that checkCameras deferred, once per deferral.
                if (this.pendingCameraCheck) {
                    this.pendingCameraCheck = false;
                    startCameraCheck(null, false);
                }
                break;
            case MSG_RELOGIN:
                CloudAccountManager.login(this.activity, this.ownerId, this.password, this.token, this.unifiedId, this.accountCallback);
                break;
            case MSG_RECHECK:
                @SuppressWarnings("unchecked")
                List<String> ids = (List<String>) msg.obj;
                startCameraCheck(ids, msg.arg2 == 1);
                break;
            case MSG_IDLE:
                // When idle, the refresh interval becomes 60000 ms, one minute.
                AppConfig.refreshInterval = 60000;
                break;
            default:
                break;
        }
    }

    // Cameras

    CameraInfo findCameraInfo(String srcId) {
        // A null or empty id gives null without asking the manager.
        return TextUtils.isEmpty(srcId) ? null : this.cameraManager.getCamera(srcId);
    }

    /** The camera with this src id or hardware id (messages name cameras either way). */
    CameraInfo findCameraById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Matched without regard to case against either id; the first match in list order wins.
        for (CameraInfo camera : copyCameraList()) {
            if (id.equalsIgnoreCase(camera.getSrcId()) || id.equalsIgnoreCase(camera.getDeviceId())) {
                return camera;
            }
        }
        return null;
    }

    /** A copy of the manager's list, taken while no load (on another thread) changes it. */
    ArrayList<CameraInfo> copyCameraList() {
        // The same lock that removeCamera and updateCameraStatus hold when they touch the list.
        synchronized (this.cameraManager) {
            return new ArrayList<CameraInfo>(this.cameraManager.getCameraList());
        }
    }

    /** The cameras of the list that are in the group (scene); null when the group has none. */
    List<CameraInfo> filterByGroup(String groupId, List<CameraInfo> cameras) {
        // A missing or empty group id, or one with no stored scene, gives null rather than an
        // empty list.
        Scene scene = TextUtils.isEmpty(groupId) ? null : SceneDatabase.getScene(this.context.getContentResolver(), groupId);
        if (scene == null) {
            return null;
        }
        ArrayList<CameraInfo> result = new ArrayList<CameraInfo>();
        // Keeps the cameras' order and adds each camera once, even when the scene lists it twice.
        // For example, cameras A, B and C with scene items c and a give A, C.
        for (CameraInfo camera : cameras) {
            for (SceneItem item : scene.getItems()) {
                if (camera.getSrcId().equalsIgnoreCase(item.getSrcId())) {
                    result.add(camera);
                    break;
                }
            }
        }
        return result;
    }

    /** Draws the tiles again (a camera's state changed). */
    void refreshCameraList() {
        this.cameraAdapter.notifyDataSetChanged();
        // The open details dialog is told as well, so its state text follows.
        if (this.detailsDialog != null && this.detailsDialog.isShowing() && this.selectedCamera != null) {
            this.detailsDialog.onStatusChanged(this.selectedCamera, this.selectedCamera.isOnline());
        }
    }

    /** The list of cameras changed: tiles for the manager's cameras. */
    void notifyCameraListChanged() {
        this.cameraListView.setCameraList(copyCameraList());
        // -1 updates only the visibility, with no scrolling.
        updateLayout(-1, 0);
    }

    @Override
    public void requestRefresh() {
        notifyCameraListChanged();
    }

    @Override
    public List<CameraInfo> getShownCameras() {
        return copyCameraList();
    }

    @Override
    public CameraCheckListener getCameraCheckListener() {
        return this.updateCallback;
    }

    /** A camera was added by a broadcast: shows it, keeps it and asks for its picture. */
    void notifyCameraAdded(int position, int offset) {
        // The holders are rebuilt first, so requestPreviews below sees the new camera.
        updateCameraHolders(copyCameraList());
        this.databaseManager.saveCameras(copyCameraList());
        notifyCameraListChanged();
        updateLayout(position, offset);
        requestPreviews();
    }

    void notifyCameraExists() {
        DeviceUtils.showToast(this.activity, R.string.camera_already_added);
    }

    void reloadCameras() {
        this.loader.run();
    }

    /** Reads the list from the cloud again in a moment (several messages often come together). */
    void scheduleCameraRefresh() {
        // Removing first turns a burst into a single reload: messages at 0, 0.5 and 1 s start one
        // load at 3 s.
        this.uiHandler.removeCallbacks(this.loader);
        this.uiHandler.postDelayed(this.loader, 2000);
    }

    /** Keeps the cameras' order and settings in the local database. */
    void syncWithServer() {
        this.databaseManager.saveCameraOrder(copyCameraList());
    }

    /** Groups changed: the list is read again (CameraListLoadTask filters by the chosen group). */
    void refreshGroups() {
        scheduleCameraRefresh();
    }

    void updateCameraList(List<CameraInfo> cameras) {
        updateCameraHolders(cameras);
        notifyCameraListChanged();
    }

    void updateCameraHolders(List<CameraInfo> cameras) {
        // Rebuilt from scratch, so the holders match the given list exactly.
        this.cameraHolders.clear();
        for (CameraInfo camera : cameras) {
            this.cameraHolders.add(new CameraHolder(camera));
            camera.setUpdateListener(this.downloadCallback);
        }
    }

    /** Draws one tile again. */
    void updateCameraAt(int position) {
        // The grid's children are only the visible tiles: position 12 with first visible position
        // 8 is child 4.
        int first = this.cameraListView.getFirstVisiblePosition();
        View tile = this.cameraListView.getChildAt(position - first);
        // Null when the tile is off screen; it is drawn when it scrolls into view.
        if (tile != null) {
            // Calling getView with the existing tile rebinds that tile in place.
            this.cameraAdapter.getView(position, tile, this.cameraListView);
        }
    }

    void updateCameraStatus(String id, int status) {
        CameraInfo camera = findCameraById(id);
        // An unknown camera or an unchanged status does nothing.
        if (camera != null && camera.getDeviceStatus() != status) {
            camera.setDeviceStatus(status);
            int position;
            synchronized (this.cameraManager) {
                // indexOf gives -1 when the camera is no longer listed.
                position = this.cameraManager.getCameraList().indexOf(camera);
            }
            // Posted, so the tile is redrawn on the handler's thread.
            this.uiHandler.post(new CameraUpdateTask(this, position));
        }
    }

    /** Reads each camera's online state and saved picture (off the main thread). */
    void prepareCameras(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            camera.refreshStatus(this.context);
        }
    }

    /** Asks the cloud for the cameras' firmware now (or as soon as P2P is signed in). */
    void checkCameras(boolean now, boolean backgroundThread) {
        // Deferred while P2P is signed out or a self-online message is already queued;
        // MSG_SELF_ONLINE then runs startCameraCheck.
        if (!P2pManager.isLoggedIn() || this.uiHandler.hasMessages(MSG_SELF_ONLINE)) {
            this.pendingCameraCheck = true;
            return;
        }
        List<String> ids = getCameraSrcIds();
        // With no editable camera, nothing is asked for.
        if (!ids.isEmpty()) {
            CameraListUpdater.queryCameraStatus(ids, this.updateCallback, now, backgroundThread);
        }
    }

    /**
     * The follow-up check: the cameras' firmware (all when ids is null) and, for the whole list,
     * whether this app version still fits them.
     */
    void startCameraCheck(List<String> ids, boolean backgroundThread) {
        // A null ids means every editable camera.
        List<String> srcIds = ids == null ? getCameraSrcIds() : ids;
        if (srcIds.isEmpty()) {
            return;
        }
        CameraListUpdater.queryCameraStatus(srcIds, this.updateCallback, false, backgroundThread);
        // The client version check runs only for a full check, and only when
        // CameraListUpdater.checked is false and no check is already running.
        if (ids == null && !CameraListUpdater.checked && !CameraListUpdater.isChecking()) {
            String[] array = srcIds.toArray(new String[0]);
            String version = getCurrentClientVersion();
            CameraListUpdater.checkClientVersion(version, array, new CompatibilityCallback(this, array, version));
        }
    }

    private List<String> getCameraSrcIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (CameraHolder holder : this.cameraHolders) {
            // Only cameras whose canEdit is true are included.
            if (holder.camera.canEdit()) {
                ids.add(holder.camera.getSrcId());
            }
        }
        return ids;
    }

    /** The cloud's list arrived: kept in the database, and the online cameras' pictures asked for. */
    void onCameraListLoaded() {
        // Marks that the cloud list has been read.
        this.cameraListReady = true;
        this.databaseManager.saveCameras(copyCameraList());
        requestPreviews();
    }

    private void requestPreviews() {
        Map<CameraInfo, Object> requests = new HashMap<CameraInfo, Object>();
        for (CameraHolder holder : this.cameraHolders) {
            // Only online cameras with a preview are asked for; the map, even when empty, goes to
            // the manager in one call.
            if (holder.camera.isOnline() && holder.camera.hasPreview()) {
                requests.put(holder.camera, holder.camera.getPreviewUrl());
            }
        }
        this.previewManager.request(requests);
    }

    /** The grid, or the "no camera yet" view; position (when not negative) is scrolled to. */
    void updateLayout(int position, int offset) {
        boolean empty = this.cameraAdapter.getCount() == 0;
        findView(R.id.main_tablet_ll_no_camera).setVisibility(empty ? View.VISIBLE : View.GONE);
        this.cameraListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // Scrolls only to a position inside the list.
        if (!empty && position >= 0 && position < this.cameraAdapter.getCount()) {
            this.cameraListView.setSelection(position);
        }
    }

    /** The alert history says "nothing" when it is empty. */
    void updateEmptyView(boolean empty) {
        findView(R.id.main_tablet_tv_history_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    void updatePendingNotifications() {
        this.historyAdapter.notifyDataSetChanged();
        // The badge is blank when there are no alerts.
        int count = this.pendingNotifications.size();
        ((TextView) findView(R.id.main_tablet_tv_history_count)).setText(count > 0 ? String.valueOf(count) : "");
        updateEmptyView(count == 0);
    }

    /** The camera left the account: off the list, the database and the previews. */
    void removeCamera(String srcId) {
        CameraInfo camera = findCameraInfo(srcId);
        // An unknown id does nothing.
        if (camera == null) {
            return;
        }
        synchronized (this.cameraManager) {
            // Taken off the shared list under its lock, then out of the database and the previews.
            this.cameraManager.getCameraList().remove(camera);
        }
        CameraDatabase.deleteCamera(this.context.getContentResolver(), this.ownerId, camera.getSrcId());
        this.previewManager.remove(camera.getSrcId());
        // The details dialog closes if it shows this camera.
        if (this.detailsDialog != null && this.selectedCamera == camera) {
            this.detailsDialog.dismiss();
        }
        // Released once it is off the list, the database and the previews; the tiles are rebuilt
        // after that.
        camera.release();
        updateCameraList(copyCameraList());
    }

    /** Removes the camera from the account in the cloud; "DeleteCamera" then takes it off the list. */
    void deleteCamera(final CameraInfo camera) {
        // The progress dialog stays up until onPostExecute hides it.
        DeviceUtils.showProgressDialog(this.activity);
        new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return PurchaseManager.unregisterDevice(camera.getDeviceId(), camera.getSrcId(), false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                hideProgress();
                // A null result counts as a failure.
                if (result != null && result) {
                    // On success, a broadcast carries the camera's src id and name.
                    Intent intent = new Intent("com.privarex.ipc.DeleteCamera");
                    intent.putExtra("com.privarex.ipc.src", camera.getSrcId());
                    intent.putExtra("com.privarex.ipc.devicename", camera.getName());
                    MainTabletPage.this.activity.sendBroadcast(intent);
                } else {
                    DeviceUtils.showToast(MainTabletPage.this.activity, R.string.delete_camera_failed);
                }
            }
        }.execute();
    }

    /** After a firmware update the camera's picture is asked for again. */
    void reconnectCamera(CameraInfo camera) {
        this.previewManager.remove(camera.getSrcId());
        // An offline camera's old picture is dropped and no new one is asked for.
        if (camera.isOnline()) {
            this.previewManager.request(Collections.<CameraInfo, Object>singletonMap(camera, camera.getPreviewUrl()));
        }
    }

    /** A tile's switch asks to turn its camera on: confirmed first. */
    final void confirmTurnOn(CameraInfo camera, SettingsSwitch switchView) {
        this.confirmDialog = DialogBuilder.newBuilder(this.activity)
                .setTitle(camera.getName())
                .setMessage(getString(R.string.turn_on_camera_confirm))
                .setPositiveButton(getString(R.string.btn_ok), new ConfirmToggleListener(this, camera, switchView))
                .setNegativeButton(getString(R.string.btn_cancel), new RevertSwitchListener(this, switchView, true))
                .create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        this.confirmDialog.setCancelable(false);
        this.confirmDialog.show();
    }

    /** Turns the camera on (command 1815, value 1), through the device cloud or the camera. */
    void confirmSwitchChange(CameraInfo camera, SettingsSwitch switchView) {
        DeviceUtils.showProgressDialog(this.activity);
        // AppConfig.usePurchaseService picks the path; both paths send the same command and value
        // to the camera's src id.
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(camera.getSrcId(), 1815, -1, Integer.valueOf(1), new PurchaseCallback(this, switchView, camera));
        } else {
            XmppClient.send(camera.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new XmppSetupCallback(this, switchView, camera));
        }
    }

    void openPlayer(CameraInfo camera) {
        // Recorded before the player starts.
        AppConfig.playingSrcId = camera.getSrcId();
        Intent intent = new Intent();
        intent.putExtra("com.privarex.ipc.src", camera.getSrcId());
        intent.setClass(this.activity, Player1Activity.class);
        this.activity.startActivity(intent);
    }

    final void startAddCamera() {
        // Marks that an add flow was started from this page.
        this.isAddingCamera = true;
        Intent intent = new Intent(this.activity, HemuAddCameraChooseTypeActivity.class);
        this.activity.startActivity(intent);
    }

    final void showDetails(CameraInfo camera) {
        // Only one details dialog is kept at a time.
        if (this.detailsDialog != null) {
            this.detailsDialog.dismiss();
        }
        this.selectedCamera = camera;
        this.detailsDialog = new CameraDetailsDialog(this, camera);
        // The dialog also becomes the page's status listener.
        this.cameraStatusListener = this.detailsDialog;
        this.detailsDialog.show();
    }

    /** The camera's menu: remove it from the account, or close. */
    final void showCameraDialog(CameraInfo camera) {
        if (this.cameraDialog != null) {
            this.cameraDialog.dismiss();
        }
        this.cameraDialog = new Dialog(this.activity);
        this.cameraDialog.setContentView(R.layout.main_tablet_camera_menu);
        this.cameraDialog.setTitle(camera.getName());
        this.cameraDialog.findViewById(R.id.main_tablet_menu_btn_delete).setOnClickListener(new DeleteCameraClickListener(this, camera));
        // Delete is enabled only for cameras whose canEdit is true.
        this.cameraDialog.findViewById(R.id.main_tablet_menu_btn_delete).setEnabled(camera.canEdit());
        this.cameraDialog.findViewById(R.id.main_tablet_menu_btn_close).setOnClickListener(new CloseDialogListener(this));
        this.cameraDialog.show();
    }

    // The alert history

    final void showHistory() {
        // Swaps the camera panel for the history panel; openMainPage swaps them back.
        findView(R.id.main_tablet_ll_history).setVisibility(View.VISIBLE);
        findView(R.id.main_tablet_ll_cameras).setVisibility(View.GONE);
    }

    /** Back from the alert history to the cameras. */
    void openMainPage() {
        findView(R.id.main_tablet_ll_history).setVisibility(View.GONE);
        findView(R.id.main_tablet_ll_cameras).setVisibility(View.VISIBLE);
    }

    final void confirmClearHistory() {
        AlertDialog dialog = DialogBuilder.newBuilder(this.activity)
                .setTitle(getString(R.string.clear_history))
                .setMessage(getString(R.string.clear_history_confirm))
                .setPositiveButton(getString(R.string.btn_ok), new ClearListDialogListener(this))
                .setNegativeButton(getString(R.string.btn_cancel), new DismissDialogListener(this))
                .create();
        dialog.show();
    }

    /** The rows of the alert history; each row's tag is its camera. */
    private final class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pendingNotifications.size();
        }

        @Override
        public Object getItem(int position) {
            return pendingNotifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when alerts are added or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused when the list hands one back.
                convertView = LayoutInflater.from(activity).inflate(R.layout.main_tablet_history_item, parent, false);
            }
            DeviceNotice notification = pendingNotifications.get(position);
            // The camera may be gone from the list; the tag is then null and the row shows the raw
            // src id.
            CameraInfo camera = findCameraInfo(notification.srcId);
            convertView.setTag(camera);
            ((TextView) convertView.findViewById(R.id.main_tablet_history_tv_title)).setText(notification.title);
            ((TextView) convertView.findViewById(R.id.main_tablet_history_tv_camera)).setText(camera == null ? notification.srcId : camera.getName());
            return convertView;
        }
    }

    // Account and session

    /** The account's password changed or its sign-in is no longer valid: back to the login. */
    void handleAccountInvalid() {
        // Only the first call shows the prompt, and none is shown once onClose has set closing.
        if (this.closing) {
            return;
        }
        this.closing = true;
        DialogBuilder.newBuilder(this.activity)
                .setTitle(getString(R.string.info_title))
                .setMessage(getString(R.string.account_invalid))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_ok), new DismissDialogListener2(this) {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // After the dialog's own handling, the app goes back to the login page
                        // through the phone page's helper.
                        MainPhonePage.quitToLoginPageWhenPasswordChanged(MainTabletPage.this.activity);
                    }
                })
                .show();
    }

    void hideProgress() {
        DeviceUtils.dismissProgressDialog();
    }

    String getAccountId() {
        return this.ownerId;
    }

    String getCurrentClientVersion() {
        return MainPhonePage.getAppVersionName(this.activity);
    }

    /** Whether version b is newer than version a (compared as the phone's page compares them). */
    boolean isNewerVersion(String a, String b) {
        // True only when isVersionAtMost holds one way and not the other, so a pair that passes
        // both ways gives false.
        return MainPhonePage.isVersionAtMost(a, b) && !MainPhonePage.isVersionAtMost(b, a);
    }
}
