/*
 * Runs the phone home screen that lists the account's cameras and drives everything done from it.
 * Cameras load first from the local database and then from the cloud, and updateCameraList folds
 * each result into cameraItems, the holder list the drag-sort list view shows. Lifecycle hooks
 * come in pairs: onCreate registers the event receiver, binds the service, starts the thumbnail
 * thread and status poller, and onClose undoes each; onResume and onPause do the same for the
 * network receiver, previews, TCP buffers and polling. Refreshes go through refreshHandler message
 * 1, which requestRefresh keeps to one pending copy. Most dialogs live in mainDialog, and a new
 * one dismisses the one before; the logout paths clear stored credentials and hand over to the
 * login screen.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.Scene;
import com.arcsoft.closeli.data.SceneItem;
import com.arcsoft.closeli.database.CameraComparator;
import com.arcsoft.closeli.database.CameraDatabase;
import com.arcsoft.closeli.database.DatabaseManager;
import com.arcsoft.closeli.database.SceneDatabase;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.dragsort.DragSortController;
import com.arcsoft.closeli.dragsort.DragSortListView;
import com.arcsoft.closeli.dragsort.ItemMoveListener;
import com.arcsoft.closeli.dragsort.ItemRemoveListener;
import com.arcsoft.closeli.dragsort.ScaleFactorProvider;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.iot.model.IOTGateWayInfo;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.preview.PreviewManager;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.service.CloseliService;
import com.arcsoft.closeli.service.ServiceBinder;
import com.arcsoft.closeli.service.ServiceToken;
import com.arcsoft.closeli.task.AccountCallback;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.tcpbuffer.BufferManager;
import com.arcsoft.closeli.tcpbuffer.BufferWrapper;
import com.arcsoft.closeli.tcpbuffer.ConnectionHelper;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.FeatureKey;
import com.arcsoft.closeli.tracking.FeatureStats;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.ui.login.LoginActivity;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.DownloadStatusListener;
import com.arcsoft.closeli.utils.LinkUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.SessionUtils;
import com.arcsoft.closeli.widget.CameraListView;
import com.arcsoft.closeli.widget.MultiDirectionSlidingDrawer;
import com.arcsoft.closeli.widget.PullRefreshListener;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.homelink.LinkService;
import com.privarex.ipc.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * As a StatusPoller.Page it gives the poller the cameras now shown and the listener that receives
 * their check results.
 */
public class MainPhonePage extends SetupPresenter implements StatusPoller.Page {

    private final String TAG = "MainPhonePage";
    /**
     * Created in initCameraList; updateDevicePreviews reads holders from it by list position, and
     * getCameraCount reports its size.
     */
    CameraListAdapter cameraAdapter;
    PreviewManager previewManager;
    private AlertDialog pausableDialog;
    AlertDialog mainDialog;
    private View freezeView;
    /**
     * A background looper created in onCreate; onClose drops its queued work and quits it.
     */
    private HandlerThread thumbnailThread;
    Handler thumbnailHandler;
    /**
     * Exists only when AppConfig.enableStatusPoller is set; paused in onPause, unpaused in
     * onResume and stopped in onClose.
     */
    StatusPoller statusPoller;
    private LinearLayout notificationLayout;
    private TextView notificationTitle;
    private LinearLayout notificationClose;
    private ImageView notificationDelete;
    private RelativeLayout notificationTopBar;
    MultiDirectionSlidingDrawer notificationDrawer;
    private ListView notificationList;
    DatabaseManager databaseManager;
    CameraManager cameraManager;
    CameraListView cameraListView;
    View footerView;
    List<IOTGateWayInfo> gatewayList;
    private ServiceToken serviceToken = null;
    private ProgressDialog progressDialog = null;
    /**
     * The four credentials are copied from CloudAccountManager once in onCreate; onResume reuses
     * these copies to log P2P and cloud back in, and userName also keys the local camera rows.
     */
    String userName = null;
    String password = null;
    String cloudToken = null;
    String unifiedId = null;
    /**
     * When still false as onClose runs on a finishing activity, onClose calls logoutAndExit(true).
     */
    boolean exitHandled = false;
    /**
     * The holders shown in the list. Every lookup here matches srcIds ignoring case, and
     * updateCameraList keeps this list in step with whatever list it is given.
     */
    ArrayList<CameraItemHolder> cameraItems = new ArrayList<>();
    boolean updatePrompted = false;
    /**
     * Set by the constructor and by onNewIntent; a value of 1 there opens the player at an event,
     * after which it is set to -1 so it is not handled twice.
     */
    public int startResult = 0;
    /**
     * Set true whenever this page opens another screen. The next onResume then skips the
     * per-camera status refresh once and clears it, and showUpdateDialog does nothing while it is
     * set.
     */
    boolean launchedOtherPage = false;
    boolean cameraListReady = false;
    /**
     * Set to the camera handed to a player and cleared again on every resume.
     */
    private String playingSrcId = null;
    /**
     * Set by startAddCamera so the next onResume runs startReloadTask once and then clears it.
     */
    boolean needReload = false;
    NotificationAdapter notificationAdapter = new NotificationAdapter(this);
    /**
     * Its size drives the warning bar through updateWarningCount.
     */
    final ArrayList<DeviceNotice> warnings = new ArrayList<>();
    private AlertDialog promptDialog = null;
    private AlertDialog scheduleDialog = null;
    AlertDialog mandatoryUpgradeDialog = null;
    AlertDialog upgradeFailedDialog = null;
    /**
     * onPause removes its pending message 14.
     */
    Handler uiHandler = new MainPhonePage$1(this);
    /**
     * These drag settings are read when createDragSortController builds the list's controller in
     * initCameraList.
     */
    public int dragInitMode = 2;
    public boolean removeEnabled = false;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    boolean isDragging = false;
    /**
     * Replaced by a fresh map on each fetchCameraStatuses, with one entry per camera that has a
     * non-empty srcId.
     */
    HashMap<String, RetryState> retryStates = new HashMap<>();
    /**
     * onNewIntent walks this list to decide whether a player may be opened for a camera.
     */
    final ArrayList<DownloadInfo> downloads = new ArrayList<>();
    /**
     * Preview buffers by srcId. openPlayer detaches a camera's entry, cacheItemsTcpBuffer moves
     * entries into cachedTcpBuffers, and clearTcpBufferCache on pause closes what is left here and
     * empties both maps.
     */
    final HashMap<String, BufferWrapper> tcpBuffers = new HashMap<>();
    final HashMap<String, BufferWrapper> cachedTcpBuffers = new HashMap<>();
    /**
     * Message 1 refreshes the list; message 10013 is re-armed on each resume to fire 1,800,000 ms,
     * which is 30 minutes, later.
     */
    final Handler refreshHandler = new MainPhonePage$38(this);

    /**
     * Registered in every onResume and unregistered in every onPause, so the two calls must stay
     * paired or unregisterReceiver throws IllegalArgumentException.
     */
    private final BroadcastReceiver networkReceiver = new MainPhonePage$39(this);
    /**
     * Registered in onCreate with the app's action filter and unregistered in onClose.
     */
    private final BroadcastReceiver eventReceiver = new ActionReceiver(this);
    /**
     * Added to P2pManager in onCreate and removed in onClose.
     */
    private final ResultCallback p2pCallback = new CameraEventListener(this);

    /**
     * Passed to CameraListUpdater.queryCameraStatus and handed to the status poller through
     * getCameraCheckListener.
     */
    final CameraCheckListener cameraCheckListener = new CameraCheckResultListener(this);

    /**
     * These drag, remove, scroll and pull-to-refresh listeners are attached to the camera list in
     * initCameraList.
     */
    private final ItemMoveListener dropListener = new MainPhonePage$44(this);
    private final ItemRemoveListener removeListener = new MainPhonePage$45(this);
    private final ScaleFactorProvider dragScrollProfile = new MainPhonePage$46(this);
    private final PullRefreshListener cameraListListener = new MainPhonePage$47(this);
    private final AbsListView.OnScrollListener scrollListener = new MainPhonePage$50(this);
    final DownloadStatusListener downloadStatusListener = new MainPhonePage$51(this);
    /**
     * Added to AppStateMonitor in onCreate and removed in onClose.
     */
    private AppStateListener appStateListener = new MainPhonePage$57(this);

    /**
     * Receives the result of the cloud re-login started in onResume.
     */
    AccountCallback accountCallback = new MainPhonePage$58(this);
    /**
     * Read from the FirstShow preference at construction and true when no value was stored.
     */
    boolean firstShow;
    /** While set, network, login and add-camera news wait: the page is about to reload anyway. */
    boolean needsRefresh = false;
    /** The update dialog waits for the list updater to be idle (shown on message 9). */
    boolean pendingClose = false;
    /** Set once the cloud list was applied: a camera coming online that is not listed is fetched. */
    boolean isSimplicamOnly = false;

    /**
     * The first-show flag is read here, before onCreate, straight from the activity's preferences.
     */
    public MainPhonePage(Activity activity, View view, int startresult) {
        super(activity, view);
        this.startResult = startresult;
        this.firstShow = isFirstShow(activity);
    }

    @Override
    protected void onCreate() {
        // The first-thumbnail event and feature timer start before any of the setup below runs.
        EventTracker.track(TrackEvent.GetFirstThumbnail, TrackStep.Step1);
        FeatureStats.begin(FeatureKey.GetFirstThumbnail);

        Logger.d(this.TAG, "TimeTest MainPhonePage onCreated end: " + System.currentTimeMillis());
        super.onCreate();
        // A snapshot: later changes in CloudAccountManager are not seen here until the page is
        // created again.
        this.userName = CloudAccountManager.username;
        this.password = CloudAccountManager.password;
        this.cloudToken = CloudAccountManager.getToken();
        this.unifiedId = CloudAccountManager.unifiedId;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        this.thumbnailThread = new HandlerThread("UpdateThumbnailThread");
        this.thumbnailThread.start();
        this.thumbnailHandler = new Handler(this.thumbnailThread.getLooper());
        this.databaseManager = DatabaseManager.getInstance();
        this.cameraManager = CameraManager.getInstance();
        this.gatewayList = new ArrayList<>();
        // Views and the adapter are built here, before the database and cloud loads below deliver
        // any cameras.
        initCameraList();
        this.previewManager = new PreviewManager(this.activity);
        // The token is kept so onClose can unbind the same binding.
        this.serviceToken = ServiceBinder.bind(this.activity, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privarex.ipc.SetDeviceName");
        intentFilter.addAction("com.privarex.ipc.SetDeviceTimeZone");
        intentFilter.addAction("com.privarex.ipc.GetDevicePreview");
        intentFilter.addAction("com.privarex.ipc.DeleteCamera");
        intentFilter.addAction("com.privarex.ipc.AddCamera");
        intentFilter.addAction("com.privarex.ipc.logincompleted");
        intentFilter.addAction("init.cameralist.completed");
        intentFilter.addAction("com.privarex.ipc.close.activities");
        intentFilter.addAction("com.privarex.ipc.UpdateCameraStubStatus");
        intentFilter.addAction("com.privarex.ipc.UpdateCameraFirmware");
        intentFilter.addAction("com.privarex.ipc.NetworkStateChanged");
        intentFilter.addAction("com.privarex.ipc.DeviceStatusChange");
        intentFilter.addAction("com.privarex.ipc.SmbFollowChanged");
        intentFilter.addAction("com.privarex.ipc.InvalidToken");
        intentFilter.addAction("com.privarex.ipc.RefreshCamearList");
        // The received-notification action joins the filter only when the config enables it.
        if (AppConfig.supportReceivedNotification) {
            intentFilter.addAction("com.privarex.ipc.ReceivedNotification");
        }
        this.activity.registerReceiver(this.eventReceiver, intentFilter);
        // The local database load starts first, then fetchCameraList puts up a non-cancelable
        // loading dialog and starts the remote fetch; both run as async tasks.
        loadCameraListFromDb();
        P2pManager.addListener(this.p2pCallback);
        fetchCameraList();
        if (AppConfig.runStartupTask) {
            startBackgroundTask();
        }
        AppStateMonitor.getInstance().addListener(this.appStateListener);
        if (AppConfig.enableStatusPoller) {
            // Any poller already running is stopped before it is replaced, so at most one polls.
            if (this.statusPoller != null) {
                this.statusPoller.stop();
                this.statusPoller = null;
            }
            this.statusPoller = new StatusPoller(this);
            this.statusPoller.start();
        }
    }

    private void initCameraList() {
        // Both of these list views stay hidden; the drag-sort list found below is the one that
        // shows cameras.
        findView(R.id.main_celv_camera_list).setVisibility(View.GONE);
        findView(R.id.main_celv_camera_follow_list).setVisibility(View.GONE);

        // The footer is inflated with no parent and starts hidden; its add button opens the
        // add-camera flow.
        this.footerView = this.activity.getLayoutInflater().inflate(R.layout.cameralist_footer_add_camera, null);
        this.footerView.setVisibility(View.GONE);
        this.footerView.findViewById(R.id.iv_footer_add).setOnClickListener(new MainPhonePage$12(this));

        if (AppConfig.showBuyEntry) {
            this.footerView.findViewById(R.id.iv_footer_rl_buy).setVisibility(View.VISIBLE);
            this.footerView.findViewById(R.id.iv_footer_tv_buy).setOnClickListener(new MainPhonePage$21(this));
        }
        PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
        // The experience-video footer block shows only when the config allows it and this
        // preference, which is true when unset, is still true; its close button gets the same
        // store.
        boolean showExperienceRecordedVideo = preferenceStore.get("com.privarex.ipc.ExperienceHemuRecordedVideo", true);
        if (AppConfig.showExperienceVideo && showExperienceRecordedVideo) {
            this.footerView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.VISIBLE);
            this.footerView.findViewById(R.id.iv_footer_experience_hemu_recorded_video).setOnClickListener(new MainPhonePage$31(this));
            this.footerView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_btn_close).setOnClickListener(new ExperienceVideoClickListener(this, preferenceStore));
        } else {
            this.footerView.findViewById(R.id.iv_footer_experience_hemu_recorded_video_rl).setVisibility(View.GONE);
        }

        this.cameraAdapter = new CameraListAdapter(this);
        this.cameraListView = (CameraListView) findView(R.id.main_dslv_camera_list);
        // The footer is added before setAdapter, which older Android list views require, and is
        // passed as not selectable so clicks on it are not item clicks.
        this.cameraListView.addFooterView(this.footerView, null, false);
        this.cameraListView.setAdapter(this.cameraAdapter);
        // One controller serves as both float-view manager and touch listener, so drags start from
        // its touch handling.
        DragSortController floatViewcreate = createDragSortController(this.cameraListView);
        this.cameraListView.setFloatViewManager(floatViewcreate);
        this.cameraListView.setOnTouchListener(floatViewcreate);
        this.cameraListView.setDragEnabled(this.dragEnabled);
        this.cameraListView.setDropListener(this.dropListener);
        this.cameraListView.setRemoveListener(this.removeListener);
        this.cameraListView.setDragScrollProfile(this.dragScrollProfile);
        this.cameraListView.setCameraListListener(this.cameraListListener);
        this.cameraListView.setOnScrollListener(this.scrollListener);
        this.cameraListView.setOnItemClickListener(new MainPhonePage$53(this));
        initNotification();
        findView(R.id.add_new_camera).setOnClickListener(new MainPhonePage$64(this));
        if (AppConfig.showBuyEntry) {
            findView(R.id.rl_buy_simplicam).setVisibility(View.VISIBLE);
            findView(R.id.rl_buy_simplicam).setOnClickListener(new MainPhonePage$68(this));
        }
        this.freezeView = findView(R.id.main_freeze_view);
        // The freeze view gets its own touch listener.
        this.freezeView.setOnTouchListener(new MainPhonePage$69(this));
    }

    private void initNotification() {
        // The warning layout and its top bar start hidden; updateNotificationBar shows them when
        // there are warnings.
        this.notificationLayout = (LinearLayout) findView(R.id.ll_main_notification);
        this.notificationLayout.setVisibility(View.GONE);
        this.notificationTitle = (TextView) findView(R.id.tv_notification_title);
        this.notificationClose = (LinearLayout) findView(R.id.ll_notification_close);
        this.notificationClose.setOnClickListener(new MainPhonePage$2(this));
        this.notificationDrawer = (MultiDirectionSlidingDrawer) findView(R.id.notification_sliding);
        this.notificationTopBar = (RelativeLayout) findView(R.id.main_notification_top_bar);
        this.notificationTopBar.setVisibility(View.GONE);
        this.notificationTopBar.setOnClickListener(new MainPhonePage$3(this));
        this.notificationDelete = (ImageView) findView(R.id.iv_notification_delete);
        this.notificationDelete.setOnClickListener(new MainPhonePage$4(this));
        this.notificationList = (ListView) findView(R.id.notification_list);
        this.notificationList.setAdapter(this.notificationAdapter);
        this.notificationList.setOnItemClickListener(new MainPhonePage$5(this));
    }

    /**
     * Shows the warning drawer and sizes its list by count. At 0 or less the block is hidden. At 1
     * neither title bar nor close button shows; at 2 to 4 the title bar shows; at 5 or more the
     * close button shows as well. For example, 3 warnings give the title "3 Warnings!" with no
     * close button. Any positive count also opens the drawer.
     */
    void updateNotificationBar(int warningCount) {
        if (warningCount <= 0) {
            this.notificationLayout.setVisibility(View.GONE);
        } else {
            this.notificationLayout.setVisibility(View.VISIBLE);
            if (warningCount == 1) {
                this.notificationTopBar.setVisibility(View.GONE);
                this.notificationClose.setVisibility(View.GONE);
            } else if (warningCount > 1 && warningCount < 5) {
                this.notificationTitle.setText(String.format("%s Warnings!", new Object[]{Integer.toString(warningCount)}));
                this.notificationTopBar.setVisibility(View.VISIBLE);
                this.notificationClose.setVisibility(View.GONE);
            } else if (warningCount >= 5) {
                this.notificationTitle.setText(String.format("%s Warnings!", new Object[]{Integer.toString(warningCount)}));
                this.notificationTopBar.setVisibility(View.VISIBLE);
                this.notificationClose.setVisibility(View.VISIBLE);
            }
            if (!this.notificationDrawer.isOpened()) {
                this.notificationDrawer.open();
            }
            // The list is sized to show at most five entries.
            int toalCount = this.notificationAdapter.getCount();
            int childCount = 5;
            if (toalCount <= 5) {
                childCount = toalCount;
            }
            int totalHeight = 0;
            for (int i = 0; i < childCount; i++) {
                // Each row is built fresh with no view to recycle and measured with a zero spec,
                // which is UNSPECIFIED, so it reports its natural height.
                View childView = this.notificationAdapter.getView(i, null, this.notificationList);
                childView.measure(0, 0);
                totalHeight += childView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = this.notificationList.getLayoutParams();
            // Height is the rows plus the dividers between them: 3 rows of 40 px with 2 px
            // dividers give 120 + 2 × 2 = 124 px.
            layoutParams.height = ((childCount - 1) * this.notificationList.getDividerHeight()) + totalHeight;
            this.notificationList.setLayoutParams(layoutParams);
        }
    }

    @SuppressLint("NewApi")
    final void confirmDeleteNotifications() {
        // The confirmation cannot be dismissed by back or an outside tap; only its delete or
        // cancel button closes it.
        AlertDialog dialog = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getResources().getString(R.string.btn_delete)).setMessage(this.activity.getResources().getString(R.string.delete_clip_confirm)).setPositiveButton(this.activity.getResources().getString(R.string.btn_delete), new MainPhonePage$7(this)).setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), new MainPhonePage$6(this)).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With needReset true it clears the moving and removing marks on every holder and asks for one
     * refresh; with false it does nothing.
     */
    void resetItemStates(boolean needReset) {
        if (needReset && this.cameraItems != null) {
            for (int i = 0; i < this.cameraItems.size(); i++) {
                CameraItemHolder item = this.cameraItems.get(i);
                if (item != null) {
                    item.setMoving(false);
                    item.setRemoving(false);
                }
            }
            requestRefresh();
        }
    }

    final void updateWarningCount() {
        // The count is read on the calling thread and the bar is updated in a post to uiHandler,
        // while the adapter is told of the change right away.
        int waringCount = this.warnings.size();
        this.uiHandler.post(new MainPhonePage$8(this, waringCount));
        if (this.notificationAdapter != null) {
            this.notificationAdapter.notifyDataSetChanged();
        }
    }

    public void hideNoDeviceView() {
        findView(R.id.no_device_view).setVisibility(View.GONE);
    }

    public void setGoToBackground(boolean inBackground) {
        // The flag is the inverse of the argument: going to the background clears
        // launchedOtherPage, and false sets it.
        this.launchedOtherPage = !inBackground;
        Logger.d("testbackground", "set go to background: " + inBackground);
    }

    final void checkClientUpdate() {
        // The check is skipped while the activity is finishing, while the updater is already
        // checking, or once it has checked.
        if (!this.activity.isFinishing() && !CameraListUpdater.isChecking() && !CameraListUpdater.checked) {
            // Stored client-update keys are wiped before every check and also when the page closes
            // or logs out.
            clearClientUpdateInfo();
            ArrayList<String> cameraList = getCameraSrcIds();
            // With no cameras shown, no version check is sent.
            if (cameraList.size() > 0) {
                String curVersion = getAppVersionName();
                String[] cameraSrcIdArray = new String[cameraList.size()];
                cameraList.toArray(cameraSrcIdArray);
                CameraListUpdater.checkClientVersion(curVersion, cameraSrcIdArray, new MainPhonePage$9(this));
            }
        }
    }

    private void clearClientUpdateInfo() {
        // All four client-update keys are removed in one commit.
        PreferenceStore.open(this.activity, "GeneralInfo").remove("com.privarex.ipc.ClientNewVersion").remove("com.privarex.ipc.ClientUrl").remove("com.privarex.ipc.ClientChecksum").remove("com.privarex.ipc.ClientUrlType").commit();
    }

    private DragSortController createDragSortController(DragSortListView listView) {
        DragSortController floatViewManager = new DragSortController(listView);
        // Using the row's root view as drag handle lets a drag start from anywhere on the row.
        floatViewManager.setDragHandleId(R.id.camera_item_ll_root);
        floatViewManager.setRemoveEnabled(this.removeEnabled);
        floatViewManager.setSortEnabled(this.sortEnabled);
        floatViewManager.setDragInitMode(this.dragInitMode);
        floatViewManager.setRemoveMode(this.removeMode);
        return floatViewManager;
    }

    @Override
    protected void onClose() {
        Logger.d(this.TAG, "TimeTest MainPhonePage onClose end: " + System.currentTimeMillis());
        super.onClose();
        // dismissLoading does nothing once the activity is finishing, so the dialog may outlive
        // this call then.
        dismissLoading();
        clearClientUpdateInfo();
        AppStateMonitor.getInstance().removeListener(this.appStateListener);
        if (this.mainDialog != null) {
            this.mainDialog.dismiss();
            this.mainDialog = null;
        }
        // Each registration or listener added in onCreate is removed here.
        this.activity.unregisterReceiver(this.eventReceiver);
        ServiceBinder.unbind(this.serviceToken);
        P2pManager.removeListener(this.p2pCallback);
        CameraListUpdater.setDialogShowing(false);
        this.previewManager.stop();
        // previewManager is null from here on, so onResume or onPause after onClose would fail on
        // it.
        this.previewManager = null;
        if (this.cameraItems != null) {
            // Each camera's info is released before the holder list is cleared.
            Iterator<CameraItemHolder> it = this.cameraItems.iterator();
            while (it.hasNext()) {
                it.next().cameraInfo.release();
            }
        }
        if (this.cameraItems != null) {
            this.cameraItems.clear();
        }
        if (this.thumbnailHandler != null) {
            // Queued thumbnail work is dropped and then the looper quits.
            this.thumbnailHandler.removeCallbacksAndMessages(null);
        }
        if (this.thumbnailThread != null) {
            this.thumbnailThread.quit();
        }
        if (this.databaseManager != null) {
            this.databaseManager.close();
        }
        if (this.statusPoller != null) {
            this.statusPoller.stop();
            this.statusPoller = null;
        }
        // If the activity is finishing and no exit path has yet run, this logs out and ends the
        // process.
        if (!this.exitHandled && this.activity.isFinishing()) {
            logoutAndExit(true);
        }
    }

    @Override
    public void onResume() {
        PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
        // The stored screen size defaults to -1 for both sides when none was saved.
        int width = preferenceStore.get("com.privarex.ipc.DeviceWidthPixel", -1);
        int height = preferenceStore.get("com.privarex.ipc.DeviceHeightPixel", -1);
        DisplayMetrics dms = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dms);
        // The stored size is rewritten only when the screen is portrait now but the stored width
        // is larger than the height. For example, a stored 1920 by 1080 becomes width 1080 and
        // height 1920. With nothing stored, -1 > -1 is false and nothing is written.
        if (dms.heightPixels > dms.widthPixels && width > height) {
            preferenceStore.put("com.privarex.ipc.DeviceHeightPixel", dms.heightPixels).commit();
            preferenceStore.put("com.privarex.ipc.DeviceWidthPixel", dms.widthPixels).commit();
        }
        this.updatePrompted = false;
        // A reload requested by startAddCamera runs once here, and the banner loader runs with it
        // when the config shows the banner.
        if (this.needReload) {
            this.needReload = false;
            startReloadTask();
            if (AppConfig.showHemuBanner) {
                new CampaignBannerLoader(this, this.activity).execute(new Void[0]);
            }
        }
        // These static flags tell other screens the main page is in front and nothing is playing.
        AppConfig.mainPageEntered = true;
        AppConfig.mainPagePaused = false;
        AppConfig.mainPageResumed = true;
        AppConfig.playingSrcId = null;
        // When online, P2P and cloud log back in with the onCreate credential copies if their
        // sessions dropped, and previews resume. When offline, P2P is marked disconnected, the
        // connect-failed dialog shows and previews stop.
        if (NetworkUtils.isNetworkAvailable()) {
            if (!P2pManager.isLoggedIn()) {
                Logger.d(this.TAG, "P2p is now offline, try to login...");
                P2pManager.login(this.activity, CloseliService.getInstance(), this.cloudToken, this.userName, this.password, this.unifiedId);
            }
            if (!CloudAccountManager.isLoggedIn()) {
                Logger.d(this.TAG, "cloud is now offline, try to login...");
                CloudAccountManager.login(this.activity, this.userName, this.password, this.cloudToken, this.unifiedId, this.accountCallback);
            }
            this.previewManager.resume();
        } else {
            P2pManager.setNetworkConnected(false);
            showConnectFailed();
            this.previewManager.stop();
        }
        Logger.d(this.TAG, "TimeTest MainPhonePage onResume start: " + System.currentTimeMillis());
        // Removing before sending leaves a single pending 10013, timed from the latest resume.
        this.refreshHandler.removeMessages(10013);
        this.refreshHandler.sendEmptyMessageDelayed(10013, 1800000L);
        // When returning from a screen this page opened, the status refresh and forced list
        // refresh are skipped. Otherwise message 1 with arg1 set to 1 is sent directly, bypassing
        // the check in requestRefresh that keeps one pending copy.
        if (!this.launchedOtherPage) {
            if (this.cameraItems != null) {
                Iterator<CameraItemHolder> it = this.cameraItems.iterator();
                while (it.hasNext()) {
                    it.next().cameraInfo.refreshStatus(this.activity);
                }
            }
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = 1;
            this.refreshHandler.sendMessage(msg);
        }
        // Cleared so the next resume refreshes unless another screen is opened again.
        this.launchedOtherPage = false;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        this.activity.registerReceiver(this.networkReceiver, filter);
        this.playingSrcId = null;
        if (this.statusPoller != null) {
            this.statusPoller.setPaused(false);
        }
        // The parent's resume runs after all of this page's own work.
        super.onResume();
        Logger.d(this.TAG, "TimeTest MainPhonePage onResume end: " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        Logger.d(this.TAG, "TimeTest MainPhonePage onPause end: " + System.currentTimeMillis());
        // Any pending message 14 is dropped so it cannot fire while the page is paused.
        this.uiHandler.removeMessages(14);
        AppConfig.mainPagePaused = true;
        AppConfig.mainPageResumed = false;
        // Pairs with the registration in onResume.
        this.activity.unregisterReceiver(this.networkReceiver);
        this.previewManager.pause();
        // Every live preview buffer is closed on pause; cacheItemsTcpBuffer or the refresh code
        // must open them again.
        clearTcpBufferCache();
        // The pausable dialog does not survive a pause.
        if (this.pausableDialog != null) {
            this.pausableDialog.dismiss();
            this.pausableDialog = null;
        }
        if (this.statusPoller != null) {
            this.statusPoller.setPaused(true);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.d(this.TAG, "TimeTest MainPhonePage onStop end: " + System.currentTimeMillis());
        dismissLoading();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is consumed, to ask before exiting; every other key returns false so the
        // default handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        showExitConfirm();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing extra reads as 0, which opens nothing.
        this.startResult = intent.getIntExtra("com.privarex.ipc.startresult", 0);
        if (this.startResult == 1) {
            // Set to -1 so this start request is not handled again.
            this.startResult = -1;
            String stringExtra = intent.getStringExtra("com.privarex.ipc.src");
            // The event start time is -1 when the intent carries none, and that value is passed on
            // to the player.
            long eventStart = intent.getLongExtra("com.privarex.ipc.EventStartTime", -1L);
            CameraInfo item = getCameraInfo(stringExtra);
            if (item != null) {
                for (int i = 0; i < this.downloads.size(); i++) {
                    DownloadInfo download = this.downloads.get(i);
                    // The player stays closed while this camera has a download of update type 2
                    // whose version the app version does not exceed. For example, app "2.3"
                    // against download "2.5" compares as less, so the method returns without
                    // opening.
                    if (download != null && item.getSrcId().equals(download.srcId) && download.updateType == 2 && isVersionAtMost(getAppVersionName(), download.version)) {
                        return;
                    }
                }
                openPlayerAtEvent(item, eventStart);
            }
        }
    }

    final void startReloadTask() {
        new MainPhonePage$10(this).execute(new Void[0]);
    }

    void loadCameraInfoFromDb(List<CameraInfo> remoteCameraInfo) {
        // The merge runs only when both the remote list and this user's local rows are non-empty;
        // otherwise the remote list is left as fetched.
        if (remoteCameraInfo != null && remoteCameraInfo.size() > 0) {
            List<CameraInfo> localCameraInfo = CameraDatabase.getCameras(this.activity.getContentResolver(), this.userName);
            if (localCameraInfo.size() > 0) {
                mergeCameraInfo(remoteCameraInfo, localCameraInfo);
            }
        }
    }

    /**
     * Copies each local camera's display order and local setting onto the remote camera with the
     * same srcId, matched exactly by case, then sorts the remote list in place with
     * CameraComparator. Local cameras missing from the remote list are ignored, and if the remote
     * list repeats a srcId only the last copy gets the local values.
     */
    private void mergeCameraInfo(List<CameraInfo> remoteCameraInfo, List<CameraInfo> localCameraInfo) {
        Map<String, CameraInfo> remoteCameraInfoMap = new HashMap<>();
        for (CameraInfo cameraInfo : remoteCameraInfo) {
            remoteCameraInfoMap.put(cameraInfo.getSrcId(), cameraInfo);
        }
        for (CameraInfo localCameraInfoList : localCameraInfo) {
            if (remoteCameraInfoMap.containsKey(localCameraInfoList.getSrcId())) {
                remoteCameraInfoMap.get(localCameraInfoList.getSrcId()).setDisplayOrder(localCameraInfoList.getDisplayOrder());
                remoteCameraInfoMap.get(localCameraInfoList.getSrcId()).setLocalSetting(localCameraInfoList.getLocalSetting());
            }
        }
        Collections.sort(remoteCameraInfo, new CameraComparator());
    }

    private void loadCameraListFromDb() {
        Logger.d(this.TAG, "start GetCameraList from local DB");
        new MainPhonePage$11(this).execute(new Void[0]);
    }

    /**
     * The loading dialog is put up before the task starts and cannot be cancelled by the user.
     */
    final void fetchCameraList() {
        showLoading(null, getString(R.string.loading_message), false);
        EventTracker.track(TrackEvent.GetCameraList, TrackStep.Step1);
        new MainPhonePage$13(this).execute(new Void[0]);
    }

    void scheduleRefresh(int event) {
        this.uiHandler.post(new MainPhonePage$14(this, event));
    }

    /**
     * Detaches this camera's preview buffer, then starts the player with request code 1 so
     * onActivityResult sees its result. A public camera goes to its own player with its share key.
     */
    void openPlayer(CameraInfo cameraInfo) {
        BufferWrapper buffer = this.tcpBuffers.get(cameraInfo.getSrcId());
        if (buffer != null) {
            buffer.detach();
        }
        AppConfig.playingSrcId = cameraInfo.getSrcId();
        EventTracker.track(TrackEvent.LivePreview, TrackStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        // A public camera plays in its own screen, found by its public share.
        if (cameraInfo.isPublicCamera()) {
            intent.putExtra("com.privarex.ipc.PublicShareId", cameraInfo.getShareKey());
            intent.setClass(this.activity, PublicCameraPlayerActivity.class);
        } else
        intent.setClass(this.activity, Player1Activity.class);
        this.activity.startActivityForResult(intent, 1);
        this.launchedOtherPage = true;
        this.playingSrcId = cameraInfo.getSrcId();
    }

    /**
     * Same hand-off as openPlayer but with an event start time, always to the regular player even
     * for a public camera, and with startActivity, so no result comes back.
     */
    void openPlayerAtEvent(CameraInfo cameraInfo, long eventStart) {
        BufferWrapper buffer = this.tcpBuffers.get(cameraInfo.getSrcId());
        if (buffer != null) {
            buffer.detach();
        }
        AppConfig.playingSrcId = cameraInfo.getSrcId();
        EventTracker.track(TrackEvent.LivePreview, TrackStep.Step1);
        Intent intent = new Intent();
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.EventStartTime", eventStart);
        intent.setClass(this.activity, Player1Activity.class);
        this.activity.startActivity(intent);
        this.launchedOtherPage = true;
        this.playingSrcId = cameraInfo.getSrcId();
    }

    final void startAddCamera() {
        // Both flags are set before the launch so the resume after returning skips the status
        // refresh and runs a reload; they stay set even when the class is not found and only a log
        // line is written.
        this.launchedOtherPage = true;
        this.needReload = true;
        try {
            Intent intent = new Intent(this.activity, Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity"));
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_up_in, 0);
        } catch (ClassNotFoundException e) {
            Logger.d(this.TAG, "Not found AddCameraActivity class");
        }
    }

    /**
     * The host activity must be a DrawerMainActivity, or this cast throws ClassCastException.
     */
    final void openStore() {
        ((DrawerMainActivity) this.activity).openPage("simplicam_store");
    }

    /**
     * Requests preview images for a range of list positions. An end of 0 or less means use the
     * visible range, and the end is raised to at least 7. For example, visible 0 to 3 becomes 0 to
     * 7, eight positions. Only holders that exist, are online and have a preview are requested,
     * keyed by their CameraInfo. Any exception is printed and the request is skipped.
     */
    synchronized void updateDevicePreviews(int start, int end) {
        try {
            Logger.d(this.TAG, String.format("updateGetDevicePreviewTask start: %s, %s", new Object[]{Integer.valueOf(start), Integer.valueOf(end)}));
            int startIndex = start;
            int endIndex = end;
            Map<CameraInfo, Object> requests = new HashMap<>();
            if (this.cameraAdapter != null) {
                if (end <= 0) {
                    if (this.cameraListView != null) {
                        startIndex = this.cameraListView.getFirstVisiblePosition();
                        endIndex = this.cameraListView.getLastVisiblePosition();
                        Logger.d(this.TAG, String.format("updateGetDevicePreviewTask gv index: %s, %s", new Object[]{Integer.valueOf(startIndex), Integer.valueOf(endIndex)}));
                    }
                }
                if (endIndex <= 7) {
                    endIndex = 7;
                }
                Logger.d(this.TAG, String.format("updateGetDevicePreviewTask index inited: %s, %s", new Object[]{Integer.valueOf(startIndex), Integer.valueOf(endIndex)}));
                if (this.cameraAdapter != null) {
                    int index = startIndex;
                    while (true) {
                        if (index > endIndex) {
                            break;
                        }
                        CameraItemHolder item = this.cameraAdapter.getCameraItem(index);
                        if (item != null && item.cameraInfo.isOnline() && item.cameraInfo.hasPreview()) {
                            requests.put(item.cameraInfo, item.cameraInfo.getPreviewUrl());
                        }
                        index++;
                    }
                }
            }
            this.previewManager.request(requests);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the holder ignoring case, then removes it from the preview manager, the shown list and
     * the global camera list, asks for a refresh and deletes the user's database row by the
     * holder's own srcId. Returns false and changes nothing when no holder matches.
     */
    synchronized boolean removeCameraBySrcId(String targetSrcId) {
        boolean retVal = true;
        Logger.d(this.TAG, "remove item by srcId begin: " + targetSrcId);
        CameraItemHolder targetItem = findCameraItem(targetSrcId);
        if (targetItem != null) {
            Logger.d(this.TAG, String.format("item found and removed by srcId=[%s], name=[%s]", new Object[]{targetSrcId, targetItem.cameraInfo.getName()}));
            this.previewManager.remove(targetSrcId);
            if (this.cameraItems != null) {
                this.cameraItems.remove(targetItem);
            }
            CameraManager.getInstance().getCameraList().remove(targetItem.cameraInfo);
            requestRefresh();
            CameraDatabase.deleteCamera(this.activity.getContentResolver(), this.userName, targetItem.cameraInfo.getSrcId());
        } else {
            Logger.d(this.TAG, "can not target srcId: " + targetSrcId);
            retVal = false;
        }
        return retVal;
    }

    /**
     * Returns the first holder whose srcId matches ignoring case, or null. A null srcId never
     * matches, because equalsIgnoreCase(null) is false.
     */
    CameraItemHolder findCameraItem(String srcId) {
        Iterator<CameraItemHolder> it = this.cameraItems.iterator();
        while (it.hasNext()) {
            CameraItemHolder item = it.next();
            if (item.cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                return item;
            }
        }
        return null;
    }

    public final void requestRefresh() {
        // A refresh already pending absorbs this request, so bursts of calls give one refresh.
        if (!this.refreshHandler.hasMessages(1)) {
            this.refreshHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public List<CameraInfo> getShownCameras() {
        ArrayList<CameraInfo> shown = new ArrayList<>();
        // Walks a copy, and the returned list is new, so the caller's list is not tied to
        // cameraItems.
        for (CameraItemHolder item : new ArrayList<>(this.cameraItems)) {
            shown.add(item.cameraInfo);
        }
        return shown;
    }

    @Override
    public CameraCheckListener getCameraCheckListener() {
        return this.cameraCheckListener;
    }

    /**
     * Syncs the shown holders with the given cameras in three passes. First, each incoming camera
     * replaces the info of the holder that matches it ignoring case, or is appended as a new
     * holder. Second, if the sizes differ, holders whose srcId is absent from the input are
     * dropped. Third, when configured, local display orders are copied on. For example, shown A,
     * B, C and incoming B, D gives A, B, C, D after the first pass, and 4 ≠ 2 leaves B, D.
     * Existing holders keep their positions.
     */
    void updateCameraList(List<CameraInfo> cameraInfoList) {
        for (CameraInfo cameraInfo : cameraInfoList) {
            boolean found = false;
            Iterator<CameraItemHolder> it = this.cameraItems.iterator();
            while (it.hasNext()) {
                CameraItemHolder item = it.next();
                if (cameraInfo.getSrcId().equalsIgnoreCase(item.cameraInfo.getSrcId())) {
                    item.cameraInfo = cameraInfo;
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.cameraItems.add(new CameraItemHolder(this, cameraInfo));
            }
        }
        if (this.cameraItems.size() != cameraInfoList.size()) {
            List<CameraItemHolder> itemtoClear = new ArrayList<>();
            Iterator<CameraItemHolder> it2 = this.cameraItems.iterator();
            while (it2.hasNext()) {
                CameraItemHolder existItem = it2.next();
                boolean match = false;
                Iterator<CameraInfo> it3 = cameraInfoList.iterator();
                while (it3.hasNext()) {
                    if (it3.next().getSrcId().equalsIgnoreCase(existItem.cameraInfo.getSrcId())) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    itemtoClear.add(existItem);
                }
            }
            this.cameraItems.removeAll(itemtoClear);
        }
        if (AppConfig.syncLocalOrder) {
            for (CameraInfo newItem : this.cameraManager.loadLocalCameras(this.activity, this.userName)) {
                for (CameraItemHolder item2 : this.cameraItems) {
                    if (newItem.getSrcId().equalsIgnoreCase(item2.cameraInfo.getSrcId())) {
                        item2.cameraInfo.setDisplayOrder(newItem.getDisplayOrder());
                    }
                }
            }
        }
        if (this.cameraAdapter != null) {
            // The bus event carries the adapter's count after the update.
            EventBus.getDefault().post(new BusEvent(2, Integer.valueOf(this.cameraAdapter.getCount())));
        }
    }

    /**
     * A status of 1 turns the camera on and any other value turns it off; an srcId unknown to
     * CameraManager changes nothing.
     */
    void setCameraStatus(String srcId, int status) {
        boolean z = true;
        // The lookup goes through CameraManager, so a camera hidden by a scene filter is still
        // updated.
        CameraInfo camera = getCameraInfo(srcId);
        if (camera != null) {
            if (status != 1) {
                z = false;
            }
            camera.setTurnedOn(z);
            requestRefresh();
        }
    }

    void logoutAndExit(boolean needExit) {
        // Stored update info is cleared and the app-level exit runs before either branch.
        clearClientUpdateInfo();
        IPCamApplication.exitApp();
        // When link mode is on, or the config does not keep the link service, the service is
        // stopped too and the process is killed if needExit is set. The other branch keeps the
        // service and never kills the process, whatever needExit says.
        if (LinkUtils.isEnabled(this.activity) || !AppConfig.keepLinkService) {
            Intent service = new Intent(this.activity, LinkService.class);
            this.activity.stopService(service);
            CloudAccountManager.logout();
            PushAlertManager.stop();
            CameraManager.release();
            this.activity.finish();
            if (needExit) {
                Process.killProcess(Process.myPid());
                return;
            }
            return;
        }
        CloudAccountManager.logout();
        PushAlertManager.stop();
        CameraManager.release();
        this.activity.finish();
    }

    private void showExitConfirm() {
        if (!this.activity.isFinishing()) {
            // The dialog is kept in mainDialog so onClose can dismiss it.
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.careful)).setMessage(getResources().getString(R.string.confirm_exit2)).setPositiveButton(getResources().getString(R.string.Exit), new MainPhonePage$16(this)).setNegativeButton(getResources().getString(R.string.btn_cancel), new MainPhonePage$15(this)).create();
            this.mainDialog.setOnShowListener(new MainPhonePage$17(this));
            this.mainDialog.show();
        }
    }

    private void showLoading(String title, String message, boolean useDevice) {
        // Any earlier loading dialog is closed first, so at most one shows.
        dismissLoading();
        this.progressDialog = ProgressDialog.show(this.activity, title, message, true, true);
        // This overrides the cancelable flag given to show, so Back cannot close the dialog; key
        // presses go to the listener set below.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        this.progressDialog.setOnKeyListener(new MainPhonePage$18(this));
    }

    final void dismissLoading() {
        // When the activity is finishing, the reference is kept and the dialog is left alone.
        if (this.activity != null && !this.activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    private void showConnectFailed() {
        if (!this.activity.isFinishing()) {
            // Replaces whatever mainDialog showed; this one can only be closed with its OK button.
            if (this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.could_not_connect)).setMessage(getString(R.string.wifi_3g_invalid, new Object[]{DeviceUtils.getAppName(this.activity)})).setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$19(this)).create();
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
        }
    }

    final void showLoadFailed() {
        if (!this.activity.isFinishing()) {
            if (this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }
            // Unlike the connect-failed dialog, this one can be cancelled, and it has both OK and
            // cancel buttons.
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.info_title)).setMessage(getString(R.string.load_camera_failed)).setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$22(this)).setNegativeButton(getString(R.string.btn_cancel), new MainPhonePage$20(this)).create();
            this.mainDialog.setCancelable(true);
            this.mainDialog.show();
        }
    }

    void showUpdateDialog(CameraInfo tartgetCamera, boolean onlyShowNewVersion) {
        // Nothing shows while the activity is finishing, while another update dialog is up, or
        // while this page has opened another screen.
        if (!this.activity.isFinishing() && !CameraListUpdater.isDialogShowing() && !this.launchedOtherPage) {
            if (this.mainDialog != null) {
                this.mainDialog.dismiss();
                this.mainDialog = null;
            }
            try {
                // The current call stack is logged to show where the update dialog was requested
                // from.
                StackTraceElement[] lines = Thread.currentThread().getStackTrace();
                if (lines != null) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("showUpdateDialog:");
                    for (StackTraceElement element : lines) {
                        builder.append(String.format("\n    %s, %s, %s", new Object[]{element.getClassName(), element.getFileName(), Integer.valueOf(element.getLineNumber())}));
                    }
                    Logger.d(this.TAG, builder.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<CameraInfo> cameraList = new ArrayList<>();
            if (this.cameraItems != null) {
                for (CameraItemHolder item : this.cameraItems) {
                    // Candidates have new firmware, and when onlyShowNewVersion is set they must
                    // also be mandatory. For example, A new and mandatory plus B new and optional
                    // gives just A.
                    if (item.cameraInfo.hasNewFirmware() && (!onlyShowNewVersion || item.cameraInfo.isMandatoryUpgrade())) {
                        cameraList.add(item.cameraInfo);
                    }
                }
            }
            // Without a target camera the dialog lists all candidates, and appears only if there
            // is at least one.
            if (tartgetCamera == null) {
                if (cameraList.size() > 0) {
                    View dialogView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.update_camera_dialog, null);
                    ((TextView) dialogView.findViewById(R.id.update_camera_tv_tip)).setText(CameraListUpdater.getUpdateTip(this.activity));
                    this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.update_camera)).setView(dialogView).create();
                    TextView updateAllText = (TextView) dialogView.findViewById(R.id.tv_update_all);
                    // The button reads "update all" for several candidates and "update this" for
                    // one.
                    updateAllText.setText(cameraList.size() > 1 ? R.string.update_all : R.string.update_this);
                    updateAllText.setOnClickListener(new MainPhonePage$23(this, cameraList));
                    // When the account has exactly one camera and its upgrade is mandatory, the
                    // "later" button and its divider are hidden, so the user must update.
                    if (CameraManager.getInstance().getCameraCount() == 1 && cameraList.size() == 1 && cameraList.get(0).isMandatoryUpgrade()) {
                        dialogView.findViewById(R.id.tv_update_later).setVisibility(View.GONE);
                        dialogView.findViewById(R.id.v_update_divide1).setVisibility(View.GONE);
                    } else {
                        dialogView.findViewById(R.id.tv_update_later).setOnClickListener(new MainPhonePage$24(this));
                    }
                    dialogView.findViewById(R.id.tv_update_this).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);
                    this.mainDialog.setCancelable(false);
                    this.mainDialog.show();
                    // Marks the dialog as showing so further calls skip until the flag is cleared,
                    // as onClose does.
                    CameraListUpdater.setDialogShowing(true);
                    return;
                }
                return;
            }
            // With a target camera the dialog shows even with no candidates; "update all" appears
            // only with more than one candidate.
            View view = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.update_camera_dialog, null);
            ((TextView) view.findViewById(R.id.update_camera_tv_tip)).setText(CameraListUpdater.getUpdateTip(this.activity));
            this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.update_camera)).setView(view).create();
            if (cameraList.size() > 1) {
                view.findViewById(R.id.tv_update_all).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.tv_update_all).setVisibility(View.GONE);
                view.findViewById(R.id.v_update_divide2).setVisibility(View.GONE);
            }
            view.findViewById(R.id.tv_update_all).setOnClickListener(new MainPhonePage$25(this));
            view.findViewById(R.id.tv_update_this).setOnClickListener(new MainPhonePage$26(this, tartgetCamera));
            view.findViewById(R.id.tv_update_later).setOnClickListener(new MainPhonePage$27(this));
            ((TextView) view.findViewById(R.id.tv_update_this)).setText(R.string.update_this_simplicam);
            this.mainDialog.setCancelable(false);
            this.mainDialog.show();
            CameraListUpdater.setDialogShowing(true);
        }
    }

    void showUpdateSuccess(CameraInfo cameraInfo) {
        // A local dialog that can be dismissed by an outside tap; it is not kept in mainDialog.
        AlertDialog dialog = DialogBuilder.newBuilder(this.activity).setTitle(R.string.update_success_title).setMessage(R.string.update_success_desc).setPositiveButton(getString(R.string.update_success_ok), new MainPhonePage$28(this)).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final boolean showRateDialog() {
        boolean uploaded = false;
        PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
        // A missing timestamp reads as -1, so the first check always passes.
        long timestamp = preferenceStore.get("RateInAmazon", -1L);
        long now = System.currentTimeMillis();
        // Ask at most once a week.
        if (timestamp + 604800000L > now) {
            return false;
        }
        CameraInfo targetCamera = null;
        Iterator<CameraItemHolder> it = this.cameraItems.iterator();

        while (it.hasNext()) {
            CameraItemHolder item = it.next();
            // Keeps the camera that can be rated and was added earliest; with equal added times
            // the first one met stays. Cameras that cannot be rated never replace the current
            // choice.
            targetCamera = (!item.cameraInfo.canRate() || (targetCamera != null && item.cameraInfo.getAddedTime() >= targetCamera.getAddedTime())) ? targetCamera : item.cameraInfo;
        }
        if (targetCamera != null) {
            DialogBuilder.newBuilder(this.activity).setTitle(R.string.rate_amazon).setMessage(R.string.rate_content).setCancelable(true).setPositiveButton(R.string.rate_now, new MainPhonePage$32(this, targetCamera, preferenceStore)).setNeutralButton(R.string.rate_later, new MainPhonePage$30(this)).setNegativeButton(R.string.rate_cancel, new MainPhonePage$29(this, targetCamera, preferenceStore)).create().show();
            // The time is saved when the dialog is shown, so the week counts from showing, not
            // from the answer.
            preferenceStore.put("RateInAmazon", now).commit();
            uploaded = true;
        }
        return uploaded;
    }

    final boolean showVipPrompt() {
        boolean uploaded = false;
        PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
        // The flag is cleared before the dialog shows, so the prompt appears only once however it
        // is dismissed.
        if (preferenceStore.get("ShowVipPrompt", true)) {
            preferenceStore.put("ShowVipPrompt", false).commit();
            DialogBuilder.newBuilder(this.activity).setTitle(R.string.vip_surprise).setMessage(R.string.vip_section_available).setCancelable(false).setPositiveButton(R.string.vip_go_look, new MainPhonePage$34(this)).setNegativeButton(R.string.vip_not_now, new MainPhonePage$33(this)).show();
            uploaded = true;
        }
        return uploaded;
    }

    final void showVipArea() {
        // The VIP area is found in the activity's own layout and its OK button gets the area view
        // so it can act on it.
        View vipLayout = this.activity.findViewById(R.id.main_rl_vip_area);
        vipLayout.setVisibility(View.VISIBLE);
        this.activity.findViewById(R.id.main_btn_vip_ok).setOnClickListener(new MainPhonePage$35(this, vipLayout));
    }

    final void showVipNoProblem() {
        DialogBuilder.newBuilder(this.activity).setMessage(R.string.vip_no_problem).setCancelable(false).setPositiveButton(R.string.btn_ok, new MainPhonePage$36(this)).show();
    }

    void upgradeCamera(CameraInfo updaterCameraInfo) {
        new MainPhonePage$37(this, updaterCameraInfo).execute(new Void[0]);
    }

    public ArrayList<String> getCameraSrcIds() {
        // Holders are read in list order and null holders are skipped.
        ArrayList<String> cameras = new ArrayList<>();
        if (this.cameraItems != null) {
            for (int i = 0; i < this.cameraItems.size(); i++) {
                CameraItemHolder item = this.cameraItems.get(i);
                if (item != null) {
                    cameras.add(item.cameraInfo.getSrcId());
                }
            }
        }
        return cameras;
    }

    final String getAppVersionName() {
        return getAppVersionName(getActivity());
    }

    /** This app's version name, for any main page (the tablet's too); null when the lookup fails. */
    public static String getAppVersionName(Context context) {
        String version = null;
        try {
            String packageName = context.getPackageName();
            version = context.getPackageManager().getPackageInfo(packageName, 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isVersionAtMost(String version, String otherVersion) {
        // Plain String compareTo, so versions compare character by character; "< 1" means less
        // than or equal. "2.3" against "2.3" is true, "2.4" against "2.3" is false, and a null on
        // either side gives false.
        return version != null && otherVersion != null && version.compareTo(otherVersion) < 1;
    }

    CameraInfo getCameraInfo(String srcId) {
        // Looks in CameraManager's list, not in the shown holders.
        return this.cameraManager.getCamera(srcId);
    }

    private CameraInfo findCameraByMac(String mac) {
        // Matches the device id ignoring case; an empty or null mac returns null.
        if (!TextUtils.isEmpty(mac) && this.cameraItems != null) {
            Iterator<CameraItemHolder> it = this.cameraItems.iterator();
            while (it.hasNext()) {
                CameraInfo cameraInfo = it.next().cameraInfo;
                if (mac.equalsIgnoreCase(cameraInfo.getDeviceId())) {
                    return cameraInfo;
                }
            }
        }
        return null;
    }

    final void quitToLoginPageWhenPasswordChanged() {
        quitToLoginPageWhenPasswordChanged(this.activity);
        // Set so the next resume skips the status refresh.
        this.launchedOtherPage = true;
    }

    /** The password-changed path of any main page (the tablet's too), from its activity. */
    public static void quitToLoginPageWhenPasswordChanged(Activity activity) {
        Logger.d("MainPhonePage", "process change password message sent by xmpp");
        // The password, tokens and VIP keys are cleared and the rating time is reset to -1, all in
        // one commit, before the sessions are torn down.
        PreferenceStore preferenceStore = PreferenceStore.open(activity, "GeneralInfo");
        preferenceStore.put("com.privarex.ipc.password", null);
        preferenceStore.remove("com.privarex.ipc.SmbLoginPassword");
        preferenceStore.remove("VipNumber");
        preferenceStore.remove("NeedSetVip");
        preferenceStore.put("com.privarex.ipc.cloudtoken", null);
        preferenceStore.remove("com.privarex.ipc.shorttoken");
        preferenceStore.put("RateInAmazon", -1L);
        preferenceStore.commit();
        Logger.d("MainPhonePage", "quitToLoginPageWhenPasswordChanged editor token null");
        CloudAccountManager.logout();
        P2pManager.logout((Context) null, CloseliService.getInstance());
        PushAlertManager.stop();
        BufferManager.clear();
        CameraManager.release();
        SessionUtils.clear(activity.getApplicationContext());
        // The close broadcast also reaches this page's own receiver, which listens for the same
        // action.
        activity.sendBroadcast(new Intent("com.privarex.ipc.close.activities"));
        Intent intent = new Intent();
        // The extra tells the login screen the password changed.
        intent.putExtra("com.privarex.ipc.passwordchanged", true);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    final void quitToLoginPageWhenAccountRemoved() {
        Logger.d(this.TAG, "process account removed message sent by xmpp");
        // Clears the same stored values as the password-changed path; this path also deletes the
        // user's local camera rows.
        PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
        preferenceStore.put("com.privarex.ipc.password", null);
        preferenceStore.remove("com.privarex.ipc.SmbLoginPassword");
        preferenceStore.remove("VipNumber");
        preferenceStore.remove("NeedSetVip");
        preferenceStore.put("com.privarex.ipc.cloudtoken", null);
        preferenceStore.remove("com.privarex.ipc.shorttoken");
        preferenceStore.put("RateInAmazon", -1L);
        preferenceStore.commit();
        Logger.d(this.TAG, "quitToLoginPageWhenAccountRemoved editor token null");
        CloudAccountManager.logout();
        P2pManager.logout((Context) null, CloseliService.getInstance());
        PushAlertManager.stop();
        BufferManager.clear();
        CameraManager.release();
        // The rows are deleted by userName, which is still set because the fields are not cleared
        // here.
        CameraDatabase.deleteCameras(this.activity.getContentResolver(), this.userName);
        SessionUtils.clear(this.activity.getApplicationContext());
        this.activity.sendBroadcast(new Intent("com.privarex.ipc.close.activities"));
        Intent intent = new Intent();
        // This extra tells the login screen the account was deleted, unlike the password-changed
        // flag.
        intent.putExtra("com.privarex.ipc.DeleteAccountSuccess", true);
        intent.setClass(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        this.launchedOtherPage = true;
    }

    final void startBackgroundTask() {
        // The work runs on a new plain thread, not on the thumbnail looper.
        new Thread(new MainPhonePage$48(this)).start();
    }

    void postRefreshEvent(boolean forceUpdate) {
        // Posted to refreshHandler so it runs on that handler's thread after anything already
        // queued.
        this.refreshHandler.post(new MainPhonePage$49(this, forceUpdate));
    }

    private void clearTcpBufferCache() {
        Logger.d(this.TAG, "will clearTcpBufferCache ");
        // Cached buffers are only forgotten here; only the entries still in tcpBuffers are closed.
        this.cachedTcpBuffers.clear();
        for (BufferWrapper tcpBuffer : this.tcpBuffers.values()) {
            tcpBuffer.close(false);
        }
        this.tcpBuffers.clear();
    }

    /**
     * For each online camera with a preview, moves its live buffer out of tcpBuffers into
     * cachedTcpBuffers, opening a new buffer when none was live. Buffers for cameras absent from
     * the list stay in tcpBuffers.
     */
    void cacheItemsTcpBuffer(List<CameraInfo> cloneItems) {
        Activity activity = getActivity();
        for (CameraInfo item : cloneItems) {
            if (item.isOnline() && item.hasPreview()) {
                BufferWrapper tcpBuffer = this.tcpBuffers.remove(item.getSrcId());
                if (tcpBuffer == null) {
                    tcpBuffer = BufferManager.open(ConnectionHelper.createParams(activity, item), false, "MainPhonePage cacheItemsTcpBuffer");
                }
                this.cachedTcpBuffers.put(item.getSrcId(), tcpBuffer);
            }
        }
    }

    void showMandatoryUpgradeFailed(CameraInfo camera) {
        // Any earlier mandatory-failure dialog is dismissed first, even when no new one is shown
        // for a null camera.
        if (this.mandatoryUpgradeDialog != null) {
            this.mandatoryUpgradeDialog.dismiss();
            this.mandatoryUpgradeDialog = null;
        }
        View dialogView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (dialogView != null && camera != null) {
            // The camera's update state is cleared before the dialog offers a retry.
            camera.clearUpdateState();
            this.mandatoryUpgradeDialog = DialogBuilder.newBuilder(this.activity).setTitle(getString(R.string.camera_setting_motionregion_more_tile)).setView(dialogView).create();
            this.mandatoryUpgradeDialog.setCancelable(false);
            this.mandatoryUpgradeDialog.show();
            // The help button and its divider are hidden after show, on the dialog's own view.
            dialogView.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
            dialogView.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            ((Button) dialogView.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new MainPhonePage$52(this, camera));
            ((Button) dialogView.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new MainPhonePage$54(this));
        }
    }

    void showUpdateFailed(CameraInfo camera) {
        // A null camera leaves any earlier failure dialog as it was.
        if (camera != null) {
            if (this.upgradeFailedDialog != null) {
                this.upgradeFailedDialog.dismiss();
                this.upgradeFailedDialog = null;
            }
            camera.clearUpdateState();
            this.upgradeFailedDialog = DialogBuilder.newBuilder(this.activity).setTitle(getString(R.string.camera_setting_motionregion_more_tile)).setMessage(getString(R.string.update_camera_failed)).setPositiveButton(R.string.try_again, new MainPhonePage$56(this, camera)).setNegativeButton(R.string.later, new MainPhonePage$55(this)).create();
            this.upgradeFailedDialog.setCancelable(false);
            this.upgradeFailedDialog.show();
        }
    }

    void fetchCameraStatuses(boolean queryUpgrade, boolean queryStatus) {
        Logger.d(this.TAG, "----------------------------");
        int size = this.cameraItems == null ? 0 : this.cameraItems.size();
        // The retry map is replaced even when no cameras are shown.
        this.retryStates = new HashMap<>(size);
        if (size > 0) {
            ArrayList<String> srcIds = new ArrayList<>();
            Iterator<CameraItemHolder> it = this.cameraItems.iterator();
            while (it.hasNext()) {
                CameraItemHolder item = it.next();
                // Cameras with an empty srcId are neither queried nor tracked.
                if (!TextUtils.isEmpty(item.cameraInfo.getSrcId())) {
                    srcIds.add(item.cameraInfo.getSrcId());
                    this.retryStates.put(item.cameraInfo.getSrcId(), new RetryState(this, item.cameraInfo.getSrcId()));
                }
            }
            CameraListUpdater.queryCameraStatus(srcIds, this.cameraCheckListener, queryUpgrade, queryStatus);
        }
    }

    void reAddCamera(CameraInfo targetCamera) {
        // The re-add flow runs only when adding is enabled and the product type is 3; otherwise
        // the Wi-Fi change steps are shown.
        if (!AppConfig.addCameraEnabled || AppConfig.productType.getType() != 3) {
            showWifiChangeDialog();
        } else {
            Intent intent = new Intent();
            if (AppConfig.useCameraTypeChooser || AppConfig.useDeviceTypeChooser) {
                try {
                    // When this class is missing only a log line is written, and the intent is
                    // started with no target class set.
                    intent.setClass(this.activity, Class.forName("com.arcsoft.closeli.discovery.HemuAddCameraChooseTypeActivity"));
                } catch (ClassNotFoundException e) {
                    Logger.d(this.TAG, "Not found AddCameraActivity class");
                }
            } else {
                intent.setClass(this.activity, DeviceSetupActivity.class);
            }
            PreferenceStore preferenceStore = PreferenceStore.open(this.activity, "GeneralInfo");
            // Credentials come from stored preferences, empty when unset, not from the fields
            // copied in onCreate.
            String username = preferenceStore.get("com.privarex.ipc.username", "");
            String unifiedID = preferenceStore.get("com.privarex.ipc.unifiedID", "");
            String password = preferenceStore.get("com.privarex.ipc.password", "");
            String cloudtoken = preferenceStore.get("com.privarex.ipc.cloudtoken", "");
            intent.putExtra("com.privarex.ipc.username", username);
            intent.putExtra("com.privarex.ipc.password", password);
            intent.putExtra("com.privarex.ipc.src", targetCamera.getSrcId());
            intent.putExtra("com.privarex.ipc.cloudtoken", cloudtoken);
            intent.putExtra("com.privarex.ipc.unifiedID", unifiedID);
            intent.putExtra("com.privarex.ipc.qrcodeisforaddcamera", false);
            intent.putExtra("com.privarex.ipc.AddHeMuCameraType", targetCamera.getCameraType());
            this.activity.startActivity(intent);
            this.launchedOtherPage = true;
        }
    }

    private void showWifiChangeDialog() {
        // The three numbered steps are joined into one message with line breaks.
        AlertDialog createDialog = DialogBuilder.newBuilder(this.activity).setTitle(getResources().getString(R.string.change_wifi_network)).setMessage(getString(R.string.change_wifi_network_tip) + "\n1." + getString(R.string.change_wifi_network_tip1) + "\n2." + getString(R.string.change_wifi_network_tip2) + "\n3." + getString(R.string.change_wifi_network_tip3)).setPositiveButton(getResources().getString(R.string.btn_ok), new MainPhonePage$59(this)).create();
        if (createDialog != null) {
            createDialog.setCancelable(true);
            createDialog.show();
        }
    }

    final void showTroubleShoot(CameraInfo selectCamera) {
        // Replaces whatever mainDialog showed; the dialog can only be closed with its OK button.
        if (this.mainDialog != null) {
            this.mainDialog.dismiss();
            this.mainDialog = null;
        }
        View view = LayoutInflater.from(this.activity).inflate(R.layout.trouble_shoot_view, null);
        view.findViewById(R.id.re_adding_wifi).setOnClickListener(new MainPhonePage$60(this, selectCamera));
        view.findViewById(R.id.btn_ok).setOnClickListener(new MainPhonePage$61(this));
        this.mainDialog = DialogBuilder.newBuilder(this.activity).setTitle(null).setView(view).create();
        this.mainDialog.setCancelable(false);
        this.mainDialog.show();
        // When a type chooser is in use the help content is hidden; for a camera without Wi-Fi the
        // wired texts show and the re-add button is hidden.
        if (AppConfig.useCameraTypeChooser || AppConfig.useDeviceTypeChooser) {
            view.findViewById(R.id.trouble_shoot_view_rl_content).setVisibility(View.GONE);
        } else if (!selectCamera.hasWifi()) {
            ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg1)).setText(R.string.trouble_shoot_no_wifi_msg1);
            ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg2)).setText(R.string.trouble_shoot_no_wifi_msg2);
            ((TextView) view.findViewById(R.id.trouble_shoot_tv_msg3)).setText(R.string.trouble_shoot_no_wifi_msg3);
            view.findViewById(R.id.trouble_shoot_v_divide1).setVisibility(View.GONE);
            view.findViewById(R.id.re_adding_wifi).setVisibility(View.GONE);
        }
        DisplayMetrics dm = new DisplayMetrics();
        this.mainDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.mainDialog.getWindow().getAttributes();
        // On phones the dialog is full width, but 481 to 719 px snaps to 480 and 721 to 1079 to
        // 720. For example, 800 px gives 720, while exactly 720 or 1080 stays full. On tablets the
        // width is 510 or 465 dp times density depending on SDK 15, so density 2 on SDK 21 gives
        // 930 px.
        if (DeviceUtils.isPhone(this.activity)) {
            lp.width = dm.widthPixels;
            if (dm.widthPixels < 720 && dm.widthPixels > 480) {
                lp.width = 480;
            }
            if (dm.widthPixels < 1080 && dm.widthPixels > 720) {
                lp.width = 720;
            }
        } else {
            lp.width = (int) ((DeviceUtils.getSdkVersion() < 15 ? 510 : 465) * dm.density);
        }
        this.mainDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // 17 is Gravity.CENTER, the vertical and horizontal center flags combined.
        this.mainDialog.getWindow().setGravity(17);
        this.mainDialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from openPlayer; a result carrying a src removes that camera. A
        // missing src extra matches no holder, so nothing is removed.
        if (requestCode == 1 && data != null) {
            removeCameraBySrcId(data.getStringExtra("com.privarex.ipc.src"));
        }
    }

    private void postLayout(View view, int l, int t, int r, int b) {
        ((View) view.getParent()).post(new MainPhonePage$62(this, view, l, t, r, b));
    }

    void connectCamera(CameraInfo cameraInfo, CameraItemView ccv) {
        // The connecting dialog stays up until one of the callbacks below handles the reply.
        showLoading(null, this.activity.getString(R.string.connecting_message), false);
        if (AppConfig.usePurchaseService) {
            // The same command and arguments go through the purchase service or XMPP depending on
            // config, each with a callback given the item view and camera.
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), 1815, -1, Integer.valueOf(1), new MainPhonePage$63(this, ccv, cameraInfo));
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new MainPhonePage$65(this, ccv, cameraInfo));
        }
    }

    void startCameraWithCheck(CameraInfo cameraInfo, CameraItemView ccv, boolean showSchedule) {
        // Nothing happens when the camera or view is null or showSchedule is false.
        if (cameraInfo != null && ccv != null && showSchedule) {
            if (!AppConfig.scheduleSwitchEnabled && !AppConfig.supportAutoTurnSchedule) {
                connectCamera(cameraInfo, ccv);
            } else {
                if (this.scheduleDialog != null) {
                    this.scheduleDialog.dismiss();
                    this.scheduleDialog = null;
                }
                // A saved schedule means the camera is switched by it; warn before a manual change.
                if (!TextUtils.isEmpty(PreferenceStore.open(this.activity, "GeneralInfo").get(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", ""))) {
                    this.scheduleDialog = DialogBuilder.newBuilder(this.activity).create();
                    this.scheduleDialog.setTitle(this.activity.getString(R.string.heads_up));
                    this.scheduleDialog.setMessage(this.activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    this.scheduleDialog.setButton(-1, this.activity.getString(R.string.setting_face_got_it), new MainPhonePage$66(this, cameraInfo, ccv));
                    this.scheduleDialog.setButton(-2, this.activity.getString(R.string.cancel), new MainPhonePage$67(this, ccv, showSchedule));
                    this.scheduleDialog.show();
                } else {
                    connectCamera(cameraInfo, ccv);
                }
            }
        }
    }

    private boolean isFirstShow(Context context) {
        // Defaults to true, so a new install counts as a first show.
        return PreferenceStore.open(context, "GeneralInfo").get("com.privarex.ipc.FirstShow", true);
    }

    void setFirstShow(Context context, boolean isFirst) {
        PreferenceStore preferenceStore = PreferenceStore.open(context, "GeneralInfo");
        preferenceStore.put("com.privarex.ipc.FirstShow", isFirst);
        preferenceStore.commit();
    }

    /**
     * Shows every camera for an empty or null sceneId, after clearing the holders so the order
     * follows CameraManager. Otherwise shows the scene's cameras in scene order, skipping members
     * CameraManager does not know. Old holders are not cleared then, so ones that stay keep their
     * positions. A missing or empty scene leaves the list as it was.
     */
    public void showScene(String sceneId) {
        ArrayList<CameraInfo> cameraArrayList = CameraManager.getInstance().getCameraList();
        if (TextUtils.isEmpty(sceneId)) {
            if (this.cameraItems != null) {
                this.cameraItems.clear();
            }
            updateCameraList(cameraArrayList);
            this.cameraAdapter.notifyDataSetChanged();
            return;
        }
        Scene scene = SceneDatabase.getScene(getActivity().getContentResolver(), sceneId);
        if (scene != null) {
            ArrayList<SceneItem> itemIds = scene.getItems();
            if (itemIds != null && itemIds.size() > 0) {
                List<CameraInfo> tempList = new ArrayList<>();
                for (SceneItem itemId : itemIds) {
                    Iterator<CameraInfo> it = cameraArrayList.iterator();
                    while (it.hasNext()) {
                        CameraInfo camera = it.next();
                        if (itemId.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                            tempList.add(camera);
                            break;
                        }
                    }
                }
                updateCameraList(tempList);
                this.cameraAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getCameraCount() {
        return this.cameraAdapter.getCount();
    }

    /**
     * Same matching as showScene but leaves the UI alone. An empty sceneId or null list returns
     * the input list itself; a missing or empty scene returns an empty list; otherwise the scene's
     * cameras come back in scene order.
     */
    List<CameraInfo> filterCameraList(String sceneId, ArrayList<CameraInfo> cameraArrayList) {
        ArrayList<CameraInfo> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(sceneId) && cameraArrayList != null) {
            Scene scene = SceneDatabase.getScene(getActivity().getContentResolver(), sceneId);
            if (scene != null) {
                ArrayList<SceneItem> itemIds = scene.getItems();
                if (itemIds != null && itemIds.size() > 0) {
                    for (SceneItem itemId : itemIds) {
                        Iterator<CameraInfo> it = cameraArrayList.iterator();
                        while (it.hasNext()) {
                            CameraInfo camera = it.next();
                            if (itemId.getSrcId().equalsIgnoreCase(camera.getSrcId())) {
                                tempList.add(camera);
                                break;
                            }
                        }
                    }
                }
            }
            return tempList;
        }
        return cameraArrayList;
    }
}
