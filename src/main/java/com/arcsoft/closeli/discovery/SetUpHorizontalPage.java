/*
 * Runs the add-camera wizard as a view pager whose page index maps to a SetupStep ordinal, shifted
 * by one in the move flow, which lacks the first page. onCreate reads the account and camera from
 * the intent, builds and wires the pages, and registers a P2P listener and a network receiver;
 * onClose removes these along with tasks, players and dialogs. On the Wi-Fi page, scan results
 * fill a filtered drop-down and stored names fill a history list; leaving the page puts network
 * and account into a QR code as JSON. A found camera gets a background firmware check whose
 * outcome goes through the handler, and Done may first send the time zone.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.WifiItem;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.CancelableViewPagerEx;
import com.arcsoft.closeli.widget.IndicatorStyle;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.closeli.widget.StepIndicator;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.EsdCloud;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.privarex.ipc.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The add-camera wizard of DeviceSetupActivity, a pager of steps: two pages to prepare the
 * camera, the Wi-Fi network (name, password, the networks the phone sees, names used before),
 * a QR code with the network and the account that the camera scans, and the wait until the
 * camera joins the account (by polling the camera list and by its P2P presence); then its name
 * and time zone. Started with a camera ("com.privarex.ipc.src"), it only moves that camera to
 * another network and skips the first page.
 */
public class SetUpHorizontalPage extends SetupPresenter {
    static final String TAG = "SetUpHorizontalPage";
    static final int REQUEST_LOCATION = 1;

    Handler handler;
    boolean isFinished = false;
    /**
     * True when the intent carried no camera id. It decides the page list, the page-to-step offset
     * and what the QR code holds.
     */
    boolean isAddingCamera = true;
    /**
     * volatile, so a write on one thread is seen at once by any other thread that reads it.
     */
    volatile boolean waitingForCamera = false;
    boolean isKeyboardShown = false;
    boolean isWifiListAnimating = false;
    boolean isWifiPicked = false;
    boolean ignoreBlur = false;
    boolean needsFirmwareUpgrade = false;
    /**
     * Cleared whenever a new time zone is chosen; while it is false, completeSetup sends the zone
     * before closing.
     */
    boolean timeZoneSynced = false;
    /**
     * When false, a successful add is not logged as an event.
     */
    boolean trackingEnabled = true;
    int currentPage = 0;
    /** The add-camera type chosen before (AddHeMuCameraType): 1 plays the spoken scan prompt. */
    int productType = -1;
    int soundStreamId = -1;
    int voicePromptIndex = 0;
    int upgradeShowAreaWidth = -1;
    SetupStep currentStep = SetupStep.Step_Prepare0;
    /** The camera being added or moved to another network. */
    volatile String srcId = "";
    String deviceName;
    /** The id of the new camera once the camera list shows it. */
    volatile String newCameraId;
    String timeZoneInfo;
    Date startDate = new Date();
    volatile ArrayList<CameraInfo> existingCameras;
    /**
     * Ids of cameras this wizard has set up, each added only once on success.
     */
    final List<String> pendingCameras = new ArrayList<String>();
    final Set<String> trackedScreens = new HashSet<String>();
    BaseAsyncTask<Void, Void, CameraInfo> checkCameraTask;
    BaseAsyncTask<Void, Void, Boolean> addCameraTask;
    MediaPlayer mediaPlayer;
    SoundPool soundPlayer;
    CancelableViewPagerEx viewPager;
    View preparePageView;
    View wifiPageView;
    View scanPageView;
    View waitingPageView;
    View stepHeaderView;
    View tipView;
    View wifiListLayout;
    View wifiListMask;
    View wifiNameListLayout;
    ListView wifiNameListView;
    CheckBox hiddenWifiCheckBox;
    EditText wifiNameEditText;
    EditText wifiPasswordEditText;
    PopupWindow wifiListPopup;
    WifiDropdown wifiDropdown;
    WifiNameAdapter wifiNameAdapter;
    WifiListAdapter wifiListAdapter;
    /** The networks shown in the drop-down list (those matching the name typed). */
    final ArrayList<WifiItem> wifiList = new ArrayList<WifiItem>();
    /** All networks the phone sees. */
    final ArrayList<WifiItem> scannedWifiList = new ArrayList<WifiItem>();
    /** The names used before that are shown (all but the one typed). */
    final ArrayList<String> wifiNames = new ArrayList<String>();
    /**
     * The full history of network names, most recent first, stored as one newline-joined
     * preference string.
     */
    final ArrayList<String> savedWifiNames = new ArrayList<String>();
    /**
     * The network last picked from the drop-down. saveWifiInfo uses its security type only while
     * its name still matches the field.
     */
    WifiItem selectedWifi;
    private String username;
    private String password;
    private String unifiedId;
    private Spinner securitySpinner;
    private StepIndicator indicator;
    private final List<View> pageViews = new ArrayList<View>();
    private PeerConnectionCallback peerCallback;
    private NetworkStateReceiver networkReceiver;
    private AlertDialog setupDialog;
    /**
     * Set when the page should close as soon as the current message dialog goes away.
     */
    private boolean finishAfterDialog = false;

    public SetUpHorizontalPage(Activity activity, View view) {
        super(activity, view);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        this.username = intent.getStringExtra("com.privarex.ipc.username");
        this.password = intent.getStringExtra("com.privarex.ipc.password");
        this.unifiedId = intent.getStringExtra("com.privarex.ipc.unifiedID");
        String src = intent.getStringExtra("com.privarex.ipc.src");
        // An empty or missing camera id means adding a new camera; any other value means moving
        // that camera to another network.
        this.isAddingCamera = TextUtils.isEmpty(src);
        this.srcId = this.isAddingCamera ? "" : src;
        // The intent's camera type wins. Without one, the type remembered from the last add is
        // used, and -1 when neither exists.
        this.productType = intent.getIntExtra("com.privarex.ipc.AddHeMuCameraType",
                PreferenceStore.getInstance(this.activity, "GeneralInfo").getInt("com.privarex.ipc.AddHeMuCameraLastType", -1));
        this.handler = new SetUpHorizontalPageHandler(this);
        this.wifiDropdown = new WifiDropdown(this);
        this.tipView = findView(R.id.setup_tips);
        this.stepHeaderView = findView(R.id.setup_step_header);
        ((ResizedRelativeLayout) this.view).setOnResizeListener(new KeyboardChangeListener(this));
        // initPages must run first, because the Wi-Fi setup and button wiring below look up views
        // inside the pages it inflates.
        initPages();
        initWifiPage();
        initButtons();
        loadWifiNameHistory();
        this.peerCallback = new PeerConnectionCallback(this);
        // Registered here and removed in onClose, so each onCreate pairs with one onClose.
        P2pManager.addListener(this.peerCallback);
        this.networkReceiver = new NetworkStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.NetworkStateChanged");
        filter.addAction("com.privarex.ipc.NetworkConnectedChanged");
        this.activity.registerReceiver(this.networkReceiver, filter);
        // Matches stepOf(0): page 0 is Step_Prepare0 when adding and Step_Prepare1 when moving a
        // camera.
        this.currentStep = this.isAddingCamera ? SetupStep.Step_Prepare0 : SetupStep.Step_Prepare1;
        updatePageIndicator(0);
        updateButtons();
        if (this.isAddingCamera) {
            showGuideTip(SetupAction.Check);
            if (AppConfig.showSetupAnimation) {
                startViewAnimation(this.preparePageView.findViewById(R.id.setup_img));
            }
        }
    }

    private void initPages() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        this.preparePageView = inflater.inflate(R.layout.setup_simplicam_step_prepare, null);
        View prepare1 = inflater.inflate(R.layout.setup_simplicam_step_prepare1, null);
        this.wifiPageView = inflater.inflate(R.layout.setup_simplicam_step_wifi, null);
        this.scanPageView = inflater.inflate(R.layout.setup_simplicam_step_scan, null);
        this.waitingPageView = inflater.inflate(R.layout.setup_simplicam_step_waiting, null);
        // Only the add flow has the first prepare page, so a move has four pages instead of five.
        if (this.isAddingCamera) {
            this.pageViews.add(this.preparePageView);
        }
        this.pageViews.add(prepare1);
        this.pageViews.add(this.wifiPageView);
        this.pageViews.add(this.scanPageView);
        this.pageViews.add(this.waitingPageView);
        this.viewPager = (CancelableViewPagerEx) findView(R.id.hpager);
        // every page stays attached, so that the root finds the views of each step
        this.viewPager.setOffscreenPageLimit(this.pageViews.size());
        this.viewPager.setAdapter(new SetupPagerAdapter(this.pageViews));
        // The add and move flows react to page changes with different listeners.
        this.viewPager.setOnPageChangeListener(this.isAddingCamera ? new SetUpPageChangeListener(this) : new WifiPageChangeListener(this));
        this.viewPager.setCanNext(true);
        this.indicator = new StepIndicator((ViewGroup) findView(R.id.step_ll_indicate), IndicatorStyle.GREY);
        // The step dots count the pages actually present, four or five.
        this.indicator.setCount(this.pageViews.size());
        this.preparePageView.getViewTreeObserver().addOnGlobalLayoutListener(new QrcodeWidthLayoutListener(this));
        this.wifiPageView.getViewTreeObserver().addOnGlobalLayoutListener(new SetupStep5WidthLayoutListener(this));
    }

    private void initWifiPage() {
        this.wifiNameEditText = (EditText) this.wifiPageView.findViewById(R.id.setup_wifi_et_name);
        this.wifiPasswordEditText = (EditText) this.wifiPageView.findViewById(R.id.setup_wifi_et_password);
        this.wifiNameEditText.addTextChangedListener(new WifiNameTextWatcher(this));
        this.wifiNameEditText.setOnFocusChangeListener(new WifiNameFocusListener(this));
        this.wifiNameEditText.setOnTouchListener(new WifiNameTouchListener(this));
        this.wifiNameEditText.setOnEditorActionListener(new WifiNameEditorActionListener(this));
        this.wifiNameEditText.setOnClickListener(new WifiNameClickListener(this));
        this.wifiPasswordEditText.setOnFocusChangeListener(new PasswordFocusListener(this));
        this.hiddenWifiCheckBox = (CheckBox) this.wifiPageView.findViewById(R.id.setup_wifi_cb_hidden);
        this.hiddenWifiCheckBox.setOnClickListener(new HiddenWifiCheckListener(this));
        this.wifiPageView.findViewById(R.id.setup_wifi_ll_hidden).setOnClickListener(new HiddenWifiRowClickListener(this));
        this.securitySpinner = (Spinner) this.wifiPageView.findViewById(R.id.setup_wifi_sp_security);
        this.securitySpinner.setAdapter(new SecurityTypeAdapter(this));
        // The spinner's positions line up with the WifiItem auth constants, since saveWifiInfo
        // reads the selected position back as the auth type. WPA2 is the default.
        this.securitySpinner.setSelection(WifiItem.AUTH_WPA2);
        this.wifiListLayout = this.wifiPageView.findViewById(R.id.setup_wifi_ll_list);
        this.wifiListMask = this.wifiPageView.findViewById(R.id.setup_wifi_list_mask);
        // Tapping the dimmed area outside the drop-down closes it.
        this.wifiListMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseWifiList();
            }
        });
        ListView wifiListView = (ListView) this.wifiPageView.findViewById(R.id.setup_wifi_lv_list);
        this.wifiListAdapter = new WifiListAdapter(this);
        wifiListView.setAdapter(this.wifiListAdapter);
        wifiListView.setOnItemClickListener(new WifiListItemClickListener(this));
        this.wifiNameListLayout = this.wifiPageView.findViewById(R.id.setup_wifi_ll_names);
        this.wifiNameListView = (ListView) this.wifiPageView.findViewById(R.id.setup_wifi_lv_names);
        this.wifiNameAdapter = new WifiNameAdapter(this);
        this.wifiNameListView.setAdapter(this.wifiNameAdapter);
    }

    private void initButtons() {
        findView(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        // Only pages whose layout has a next button get a listener; the others are skipped.
        for (View page : this.pageViews) {
            View next = page.findViewById(R.id.setup_btn_next);
            if (next != null) {
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goNext();
                    }
                });
            }
        }
        this.tipView.findViewById(R.id.setup_tip_btn_ok).setOnClickListener(new PrepareStepClickListener(this));
        this.tipView.findViewById(R.id.setup_tip_btn_retry).setOnClickListener(new PrepareStepRetryClickListener(this));
        this.scanPageView.findViewById(R.id.setup_scan_btn_no_sound).setOnClickListener(new NoSoundClickListener(this));
        this.waitingPageView.findViewById(R.id.setup_found_ll_name).setOnClickListener(new DeviceNameClickListener(this));
        this.waitingPageView.findViewById(R.id.setup_found_ll_time_zone).setOnClickListener(new TimezoneClickListener(this));
        this.waitingPageView.findViewById(R.id.setup_found_btn_done).setOnClickListener(new NextStepClickListener(this));
        this.waitingPageView.findViewById(R.id.setup_found_btn_add_another).setOnClickListener(new AddCameraClickListener(this));
    }

    /** The next button of a page: the Wi-Fi page needs a network name first. */
    final void goNext() {
        // Example: a name of three spaces trims to empty, so the toast shows and the page stays.
        if (this.currentStep == SetupStep.Step_SetWifi) {
            String ssid = this.wifiNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(ssid)) {
                DeviceUtils.showToast(this.activity, R.string.network_empty);
                return;
            }
        }
        // The last page has nothing after it, so next does nothing there.
        if (this.currentPage < this.pageViews.size() - 1) {
            this.viewPager.setCurrentItem(this.currentPage + 1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.currentStep == SetupStep.Step_SetWifi) {
            // Passing false refreshes the current network and the list without asking for location
            // access again on every resume.
            updateWifiInfo(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.pause();
        }
    }

    @Override
    protected void onClose() {
        super.onClose();
        this.isFinished = true;
        // Drops every pending handler message and runnable, so nothing queued touches the views
        // after close.
        this.handler.removeCallbacksAndMessages(null);
        P2pManager.removeListener(this.peerCallback);
        // Pairs with registerReceiver in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.activity.unregisterReceiver(this.networkReceiver);
        // Both background tasks are cancelled and nulled so their results are not acted on, and a
        // later addFoundCamera could start fresh.
        if (this.checkCameraTask != null) {
            this.checkCameraTask.cancel(true);
            this.checkCameraTask = null;
        }
        if (this.addCameraTask != null) {
            this.addCameraTask.cancel(true);
            this.addCameraTask = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
            this.soundPlayer = null;
        }
        if (this.setupDialog != null) {
            this.setupDialog.dismiss();
            this.setupDialog = null;
        }
        if (this.indicator != null) {
            this.indicator.release();
        }
        DeviceUtils.dismissProgressDialog();
    }

    /** Back closes a tip, then steps back a page (not from the wait); on the first page it leaves. */
    @Override
    public boolean handleBackPressed() {
        if (this.tipView.getVisibility() == View.VISIBLE) {
            this.tipView.setVisibility(View.GONE);
            return true;
        }
        // On the waiting step, back skips the pager and falls through to leaving.
        if (this.currentPage > 0 && this.currentStep != SetupStep.Step_Waiting) {
            this.viewPager.setCurrentItem(this.currentPage - 1, true);
            return true;
        }
        // Returning false lets the caller handle back as usual. isFinished is set first, so a
        // later closePage does not call finish again.
        this.isFinished = true;
        return false;
    }

    /** The name or time zone screens opened from the found camera give back what they set. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with an OK result and data is read; a name or zone that comes back
        // empty keeps the current value.
        if (requestCode != 0 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String name = data.getStringExtra("com.privarex.ipc.devicename");
        if (!TextUtils.isEmpty(name)) {
            this.deviceName = name;
            ((TextView) findView(R.id.current_device_name)).setText(name);
        }
        String timeZone = data.getStringExtra("com.privarex.ipc.timezone");
        if (!TextUtils.isEmpty(timeZone)) {
            this.timeZoneInfo = timeZone;
            // chosen, not yet on the camera: Done sends it
            this.timeZoneSynced = false;
            ((TextView) findView(R.id.current_time_zone)).setText(com.arcsoft.closeli.utils.TimeZoneUtils.getDisplayName(this.activity, timeZone));
        }
    }

    /** Location access lets the phone list the Wi-Fi networks around it. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED. On a grant the scan is read again, and this time
        // it passes the permission check.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == 0) {
            updateWifiInfo(true);
        }
    }

    // Pages

    void updatePageIndicator(int position) {
        this.indicator.select(position);
    }

    /** The next button shows on the pages that go on by hand (not on the QR code nor the wait). */
    void updateButtons() {
        // The current page's step decides the visibility of every page's next button at once.
        SetupStep step = stepOf(this.currentPage);
        for (int i = 0; i < this.pageViews.size(); i++) {
            View next = this.pageViews.get(i).findViewById(R.id.setup_btn_next);
            if (next != null) {
                next.setVisibility(step == SetupStep.Step_Waiting ? View.GONE : View.VISIBLE);
            }
        }
    }

    private SetupStep stepOf(int page) {
        // Adds one in the move flow because its pager lacks page 0, and clamps to the last step.
        // Example: when moving a camera, page 2 maps to ordinal 3.
        int offset = this.isAddingCamera ? 0 : 1;
        return SetupStep.values()[Math.min(page + offset, SetupStep.values().length - 1)];
    }

    /** Shows the page of a step. */
    void showStep(SetupStep step) {
        // The inverse of stepOf. A step whose page is absent, such as Step_Prepare0 in the move
        // flow (page -1), is ignored.
        int page = step.ordinal() - (this.isAddingCamera ? 0 : 1);
        if (page >= 0 && page < this.pageViews.size()) {
            this.viewPager.setCanScroll(true);
            this.viewPager.setCurrentItem(page, true);
        }
    }

    /** A page came into view: the Wi-Fi page looks at the phone's networks. */
    void onStepPageShown(int page) {
        Logger.log(TAG, "step page shown: " + page);
        if (stepOf(page) == SetupStep.Step_SetWifi) {
            updateWifiInfo(true);
        }
    }

    /** Restarts the frame animation that is the view's background. */
    void startViewAnimation(View view) {
        Drawable background = view == null ? null : view.getBackground();
        // Stops first because start does nothing on an animation already running, so the animation
        // always replays from its first frame.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
            ((AnimationDrawable) background).start();
        }
    }

    /** The tip over the pages for a step or an outcome. */
    void showGuideTip(SetupAction action) {
        TextView text = (TextView) this.tipView.findViewById(R.id.setup_tip_text);
        View ok = this.tipView.findViewById(R.id.setup_tip_btn_ok);
        View retry = this.tipView.findViewById(R.id.setup_tip_btn_retry);
        switch (action) {
            case Check:
                text.setText(R.string.setup_tip_check);
                break;
            case Scan:
                text.setText(R.string.setup_tip_scan);
                // Remembers that the scan tip was seen, under separate keys for the add and move
                // flows.
                PreferenceStore.getInstance(this.activity, "GeneralInfo").putBoolean(this.isAddingCamera ? "ShowScanqrtip" : "ShowScanqrtip1", false).commit();
                break;
            case NoSound:
                text.setText(R.string.setup_tip_no_sound);
                break;
            case Failed:
                text.setText(R.string.setup_tip_failed);
                break;
            // Any other action returns without showing the tip.
            default:
                return;
        }
        // OK shows only for the check tip and retry only for the two problem tips; the scan tip
        // shows neither.
        boolean problem = action == SetupAction.NoSound || action == SetupAction.Failed;
        ok.setVisibility(action == SetupAction.Check ? View.VISIBLE : View.GONE);
        retry.setVisibility(problem ? View.VISIBLE : View.GONE);
        // The close listener is set again on each call, and it only hides the tip.
        this.tipView.findViewById(R.id.setup_tip_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetUpHorizontalPage.this.tipView.setVisibility(View.GONE);
            }
        });
        this.tipView.setVisibility(View.VISIBLE);
    }

    /** The outcome of the wait (or a camera that made no sound). */
    void onSetupResult(SetupAction action) {
        Logger.log(TAG, "setup result: " + action);
        switch (action) {
            case Successed:
                // Clearing the flag ends the wait; the progress area then gives way to the found
                // camera's result.
                this.waitingForCamera = false;
                this.waitingPageView.findViewById(R.id.setup_waiting_ll_progress).setVisibility(View.GONE);
                this.waitingPageView.findViewById(R.id.setup_found_ll_result).setVisibility(View.VISIBLE);
                ((TextView) findView(R.id.current_device_name)).setText(this.deviceName);
                // srcId is recorded once, even if success is reported again.
                if (!this.pendingCameras.contains(this.srcId)) {
                    this.pendingCameras.add(this.srcId);
                }
                if (this.trackingEnabled) {
                    com.arcsoft.closeli.IPCamApplication.getInstance().logEvent("add_camera_succeeded");
                }
                break;
            case Failed:
                this.waitingForCamera = false;
                findView(R.id.scan_qrcode_timeout).setVisibility(View.VISIBLE);
                showGuideTip(SetupAction.Failed);
                break;
            default:
                // Other actions, such as NoSound, only show their tip and leave the wait running.
                showGuideTip(action);
                break;
        }
    }

    void showSetupMessage(String title, int messageRes) {
        // Only one message dialog is kept. Dismissing an older one also runs that dialog's dismiss
        // listener.
        if (this.setupDialog != null) {
            this.setupDialog.dismiss();
        }
        this.setupDialog = DialogBuilder.newBuilder(this.activity).setTitle(title).setMessage(getString(messageRes))
                .setPositiveButton(getString(R.string.btn_ok), null).create();
        this.setupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Lets finishWifiSetup defer closing until the user has read the message.
                if (SetUpHorizontalPage.this.finishAfterDialog) {
                    closePage();
                }
            }
        });
        this.setupDialog.show();
    }

    void showAlertDialog(int titleRes, int messageRes, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = DialogBuilder.newBuilder(this.activity).setTitle(getString(titleRes)).setMessage(getString(messageRes))
                .setPositiveButton(getString(R.string.btn_ok), listener).create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    void dismissProgressDialog() {
        DeviceUtils.dismissProgressDialog();
    }

    final void closePage() {
        // Keeps finish from being called twice across the quit button, a dialog and back.
        if (!this.isFinished) {
            this.isFinished = true;
            this.activity.finish();
        }
    }

    // The Wi-Fi page

    /** Reads the phone's networks; without a name picked, the one it is on fills the name field. */
    void updateWifiInfo(boolean scan) {
        WifiManager wifi = (WifiManager) this.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return;
        }
        // Once the user has picked a network, the name field is left alone.
        if (!this.isWifiPicked && wifi.getConnectionInfo() != null) {
            String ssid = wifi.getConnectionInfo().getSSID();
            // Android wraps an SSID that decodes as UTF-8 in quotes, and the length check keeps a
            // lone quote from being cut. Example: "Home" with quotes becomes Home, while a name
            // without quotes is not used at all.
            if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1) {
                ssid = ssid.substring(1, ssid.length() - 1);
                // Only an empty field is filled, so a typed name is never replaced.
                if (TextUtils.isEmpty(this.wifiNameEditText.getText())) {
                    this.ignoreBlur = true;
                    this.wifiNameEditText.setText(ssid);
                    // Enables the password field unless the scan marks the network open, without
                    // clearing anything already typed.
                    setPasswordEnabled(isWifiSecured(ssid), false);
                }
            }
        }
        // Only a scan needs location access. Without it, a request is made and the list is left
        // untouched until the grant calls back.
        if (scan && this.activity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            this.activity.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        List<ScanResult> results = wifi.getScanResults();
        this.scannedWifiList.clear();
        Set<String> seen = new HashSet<String>();
        for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
            // Networks with an empty name are skipped, and only the first result for each name is
            // kept.
            if (TextUtils.isEmpty(result.SSID) || !seen.add(result.SSID)) {
                continue;
            }
            String caps = result.capabilities == null ? "" : result.capabilities;
            // WPA2 or RSN wins over WPA, which wins over WEP. Example: capabilities
            // [WPA-PSK-CCMP][WPA2-PSK-CCMP] give AUTH_WPA2.
            int auth = caps.contains("WPA2") || caps.contains("RSN") ? WifiItem.AUTH_WPA2
                    : caps.contains("WPA") ? WifiItem.AUTH_WPA : caps.contains("WEP") ? WifiItem.AUTH_WEP : WifiItem.AUTH_NONE;
            // The raw signal strength is mapped to a level from 0 to 4.
            this.scannedWifiList.add(new WifiItem(this.activity, result.SSID, auth, WifiManager.calculateSignalLevel(result.level, 5)));
        }
        // The drop-down is rebuilt against the text currently in the field.
        filterWifiList(this.wifiNameEditText.getText().toString());
    }

    /** The drop-down shows the networks whose name holds the text typed (all for an empty field). */
    void filterWifiList(String text) {
        this.wifiList.clear();
        String filter = text == null ? "" : text.trim().toLowerCase();
        for (WifiItem item : this.scannedWifiList) {
            // The match is a case-insensitive substring test, so typing home keeps MyHome-5G. Once
            // a network is picked, every scanned network stays listed whatever the text.
            if (filter.isEmpty() || item.getSsid().toLowerCase().contains(filter) || this.isWifiPicked) {
                this.wifiList.add(item);
            }
        }
        this.wifiListAdapter.notifyDataSetChanged();
    }

    /** Slides the drop-down of networks up; DropdownAnimationListener hides it at the end. */
    void collapseWifiList() {
        // Ignores the call while the list is hidden or already animating, so repeated taps start
        // only one animation.
        if (this.wifiListLayout.getVisibility() != View.VISIBLE || this.isWifiListAnimating) {
            return;
        }
        // Type 1 is Animation.RELATIVE_TO_SELF, so the list slides up by its own full height over
        // 300 ms.
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
        animation.setDuration(300L);
        animation.setAnimationListener(new DropdownAnimationListener(this));
        this.wifiListLayout.startAnimation(animation);
    }

    /** An open network needs no password. */
    boolean isWifiSecured(String ssid) {
        for (WifiItem item : this.scannedWifiList) {
            if (item.getSsid().equals(ssid)) {
                return item.authType != WifiItem.AUTH_NONE;
            }
        }
        // A name not found in the scan is assumed secured, so the password field stays enabled.
        return true;
    }

    void setPasswordEnabled(boolean enabled, boolean clear) {
        this.wifiPasswordEditText.setEnabled(enabled);
        if (!enabled && clear) {
            this.wifiPasswordEditText.setText("");
        }
    }

    Bitmap getSignalBitmap(boolean secured, int level) {
        return BitmapFactory.decodeResource(getResources(), secured ? R.drawable.wifi_signal_lock : R.drawable.wifi_signal_open);
    }

    void showWifiNameList() {
        this.wifiNameListLayout.setVisibility(View.VISIBLE);
        this.wifiNameListView.setVisibility(View.VISIBLE);
    }

    void hideWifiNameList() {
        this.wifiNameListView.setVisibility(View.GONE);
        this.wifiNameListLayout.setVisibility(View.GONE);
        this.wifiPageView.findViewById(R.id.edittext_divider).setVisibility(View.VISIBLE);
    }

    private void loadWifiNameHistory() {
        String saved = PreferenceStore.getInstance(this.activity, "GeneralInfo").getString("com.privarex.ipc.WifiNameHistory", "");
        this.savedWifiNames.clear();
        // Names are stored newline-separated. An empty store splits into one empty string, which
        // is skipped.
        for (String name : saved.split("\n")) {
            if (!TextUtils.isEmpty(name)) {
                this.savedWifiNames.add(name);
            }
        }
        this.wifiNames.clear();
        // The shown list starts as a full copy of the history.
        this.wifiNames.addAll(this.savedWifiNames);
    }

    void saveWifiNameHistory() {
        PreferenceStore.getInstance(this.activity, "GeneralInfo").putString("com.privarex.ipc.WifiNameHistory", TextUtils.join("\n", this.savedWifiNames)).commit();
    }

    /**
     * Leaving the Wi-Fi page for the QR code: keeps the network name for next time and shows the
     * code with the network and the account.
     */
    void saveWifiInfo() {
        String ssid = this.wifiNameEditText.getText().toString().trim();
        String wifiPassword = this.wifiPasswordEditText.getText().toString();
        // Removing the name before inserting it at the front keeps the history free of duplicates,
        // most recent first.
        this.savedWifiNames.remove(ssid);
        this.savedWifiNames.add(0, ssid);
        saveWifiNameHistory();
        int auth;
        // The security type comes from, in order: the spinner for a hidden network, the picked
        // network if its name still matches, and otherwise the scan (WPA2 unless the network is
        // open).
        if (this.hiddenWifiCheckBox.isChecked()) {
            auth = this.securitySpinner.getSelectedItemPosition();
        } else if (this.selectedWifi != null && this.selectedWifi.getSsid().equals(ssid)) {
            auth = this.selectedWifi.authType;
        } else {
            auth = isWifiSecured(ssid) ? WifiItem.AUTH_WPA2 : WifiItem.AUTH_NONE;
        }
        try {
            JSONObject code = new JSONObject();
            code.put("ssid", ssid);
            code.put("password", wifiPassword);
            code.put("auth", auth);
            code.put("hidden", this.hiddenWifiCheckBox.isChecked());
            // Uses the account name, or the unified id when there is no name, or an empty string
            // when there is neither.
            code.put("user", TextUtils.isEmpty(this.username) ? (this.unifiedId == null ? "" : this.unifiedId) : this.username);
            code.put("token", CloudAccountManager.getToken());
            // Only the move flow adds the camera's id to the code.
            if (!this.isAddingCamera) {
                code.put("src", this.srcId);
            }
            ImageView image = (ImageView) this.scanPageView.findViewById(R.id.setup_scan_iv_qrcode);
            // The code is 240 dp converted to pixels; at density 2.0 that is 480 px.
            image.setImageBitmap(SetupQrCode.encode(code.toString(), (int) (240 * DeviceUtils.getDensity(this.activity))));
        } catch (JSONException e) {
            Logger.log(TAG, "QR code not made: " + e);
        }
    }

    /** Moving the camera to another network worked: the page closes after the message. */
    void finishWifiSetup() {
        this.finishAfterDialog = true;
        // If a message is still showing, its dismiss listener closes the page; otherwise the page
        // closes now.
        if (this.setupDialog == null || !this.setupDialog.isShowing()) {
            closePage();
        }
    }

    // The new camera

    /** The camera list shows the new camera and it is online. */
    void onNewCameraFound() {
        // When adding, srcId stays empty until now and takes the found camera's id; the move flow
        // keeps its own id.
        if (TextUtils.isEmpty(this.srcId)) {
            this.srcId = this.newCameraId;
        }
        addFoundCamera();
    }

    /**
     * The camera joined the account: the cloud says whether it needs newer firmware (then Done
     * runs the update), and the result shows, with its name and time zone to change.
     */
    void addFoundCamera() {
        this.handler.removeMessages(4);
        // Only one check runs at a time; a second find while one is running is dropped.
        if (this.addCameraTask != null) {
            return;
        }
        // The id is captured so a later change of srcId does not affect this run.
        final String id = this.srcId;
        this.addCameraTask = new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                CameraManager cameras = CameraManager.getInstance();
                if (cameras.getCamera(id) == null) {
                    // Reloads the camera list once if the new camera is not in it yet.
                    cameras.reload();
                }
                CameraInfo camera = cameras.getCamera(id);
                // The cloud is asked only about a known camera; a null or empty answer leaves the
                // camera's check data as it was.
                CheckCameraRet[] check = camera == null ? null : EsdCloud.getInstance().checkCamera(CloudAccountManager.getToken(), new String[]{id});
                if (check != null && check.length > 0) {
                    camera.setCheckResult(check[0]);
                }
                // True only for a camera that exists, has new firmware and can be edited.
                return camera != null && camera.hasNewFirmware() && camera.canEdit();
            }

            @Override
            protected void onPostExecute(Boolean upgrade) {
                CameraInfo camera = CameraManager.getInstance().getCamera(id);
                // Cleared first so that a later find can start a new check.
                SetUpHorizontalPage.this.addCameraTask = null;
                SetUpHorizontalPage.this.needsFirmwareUpgrade = upgrade;
                // A name set by the user is kept; otherwise the camera's own name fills it.
                if (camera != null && TextUtils.isEmpty(SetUpHorizontalPage.this.deviceName)) {
                    SetUpHorizontalPage.this.deviceName = camera.getName();
                }
                // Message 1 hands the result to the handler.
                SetUpHorizontalPage.this.handler.sendEmptyMessage(1);
            }
        };
        this.addCameraTask.execute();
    }

    /** Done: gives the camera this phone's time zone unless it has it, then closes. */
    void completeSetup() {
        // Sends only when the feature is on, the chosen zone is not yet on the camera, and both
        // the zone and the camera id are known. The callback takes over from there, so the page
        // does not close here.
        if (AppConfig.timeZoneSyncEnabled && !this.timeZoneSynced && !TextUtils.isEmpty(this.timeZoneInfo) && !TextUtils.isEmpty(this.srcId)) {
            DeviceUtils.showProgressDialog(this.activity);
            XmppClient.send(this.srcId, new XmppRequest(1824, 1, this.timeZoneInfo), new CameraTimezoneCallback(this));
            return;
        }
        closePage();
    }
}
