/*
 * Drives ad-hoc camera setup: a three-page instruction pager, a LAN discovery run, and the
 * hand-off to a device list screen. Discovery callbacks are turned into Handler messages. Message
 * 1 clears deviceList and (re)starts AdhocDiscoverer. Each found device arrives as message 6 and
 * is de-duplicated into the list. onSearchFinished posts message 2, which either opens the device
 * list activity for a result or offers a retry dialog. A successful result from that activity
 * moves the pager to its last page. The finishing and connecting flags stop the activity from
 * being finished twice or the list from being launched again before onResume.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.arcsoft.base.presenter.SetupPresenter;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.CancelableViewPagerEx;
import com.arcsoft.closeli.widget.StepIndicator;
import com.arcsoft.closeli.widget.IndicatorStyle;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class SetupAdhocPresenter extends SetupPresenter implements DeviceDiscoveryListener {
    Button cameraDoneButton;
    Button connCameraButton;
    Button otherCameraButton;
    CancelableViewPagerEx pager;
    StepIndicator indicator;
    private SetupPagerAdapter pagerAdapter;
    List<View> pageViews;
    View stepOneView;
    View stepThreeView;
    View stepFourView;
    View tipsView;
    int currentStep;
    /**
     * Names the current page. onResume restarts a deferred search only on Step_Prepare1, and back
     * finishes the activity only on Step_Prepare0.
     */
    SetupStep2 step = SetupStep2.Step_Prepare0;
    boolean fromSignUp = false;
    int pollIntervalMs = 200;
    int deviceCount = 0;
    /**
     * Filled from discovery callbacks. onDeviceFound, addDevice and the search step all lock on
     * the list itself while iterating or changing it.
     */
    ArrayList<DeviceInfo2> deviceList = new ArrayList();
    private boolean fromQrCode = true;
    boolean finishing = false;
    boolean pendingSearch = false;
    boolean connecting = false;
    private final int searchMessage = 1;
    private final int resultMessage = 2;
    /**
     * Serves both as the Handler code for a found device and as the request code for the device
     * list activity, which onActivityResult checks as the literal 6.
     */
    private final int requestCode = 6;
    private final int requestCodeRetry = 6;
    Handler handler;
    AlertDialog dialog;
    String account;
    String password;
    String cloudToken;
    String unifiedId;
    private String source;
    private View.OnTouchListener touchListener;
    AdhocDiscoverer adhocDiscoverer;

    public SetupAdhocPresenter(Activity activity, View view) {
        super(activity, view);
        // Created without an explicit Looper, so its messages run on the looper of the thread that
        // builds the presenter.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Starts a fresh search. It shows the tips view and empties the list, and if a
                    // discoverer already exists it stops it before starting again with the stored
                    // account and password.
                    case searchMessage:
                        showTips();
                        synchronized (deviceList) {
                            deviceList.clear();
                        }
                        if (adhocDiscoverer == null) {
                            adhocDiscoverer = new AdhocDiscoverer();
                        } else {
                            adhocDiscoverer.stop();
                        }
                        adhocDiscoverer.start(SetupAdhocPresenter.this, account, password, false);
                        break;
                    case resultMessage:
                        // Opens the device list when at least one device was found or a connecting
                        // or pending-search flag is set. Once connecting is true, a repeated
                        // result message skips the launch until onResume clears the flag.
                        if ((deviceList.size() >= 1) || (connecting) || (pendingSearch)) {
                            if (!connecting) {
                                connecting = true;
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                // Sends the phone's time zone to the first device in the list
                                // before the list screen opens.
                                reportDeviceTimeZone();
                                Intent intent = new Intent(SetupAdhocPresenter.this.activity,
                                        DeviceUtils.isPhone(SetupAdhocPresenter.this.activity)
                                                ? AdhocDeviceListActivity.class
                                                : AdhocDeviceListTabletActivity.class);
                                intent.putExtra("com.privarex.ipc.username", account);
                                intent.putExtra("com.privarex.ipc.password", password);
                                intent.putExtra("com.privarex.ipc.cloudtoken", cloudToken);
                                intent.putExtra("com.privarex.ipc.unifiedID", unifiedId);
                                intent.putExtra("com.privarex.ipc.FromSignUp", fromSignUp);
                                // The ArrayList of DeviceInfo2 objects is passed as a Serializable
                                // extra.
                                intent.putExtra("com.privarex.ipc.DeviceList", deviceList);
                                SetupAdhocPresenter.this.activity.startActivityForResult(intent, requestCode);
                            }
                        } else if ((!finishing) && (!SetupAdhocPresenter.this.activity.isFinishing())) {
                            showConnectFailDialog();
                        }
                        // The tips view is hidden on both outcomes.
                        tipsView.setVisibility(View.GONE);
                        break;
                    // A device posted by onDeviceFound is added here on the Handler's thread,
                    // where addDevice checks for duplicates again.
                    case requestCode:
                        addDevice((DeviceInfo2) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        // Turns a horizontal swipe of more than 100 pixels in either direction into a move to the
        // next page. For example, down at x=300 and up at x=150 gives -150, which still advances.
        // On the last page the swipe is consumed without moving. Shorter moves return false and
        // are left to the pager.
        touchListener = new View.OnTouchListener() {
            float downX;

            public boolean onTouch(View touchedView, MotionEvent event) {
                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float distance = event.getX() - downX;
                        if ((distance > 100.0F) || (distance < -100.0F)) {
                            if (currentStep < pageViews.size() - 1) {
                                CancelableViewPagerEx pager = SetupAdhocPresenter.this.pager;
                                int next = currentStep + 1;
                                pager.setCurrentItem(next, true);
                            }
                            handled = true;
                        }
                        break;
                }
                return handled;
            }
        };
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        view.setBackgroundColor(getResources().getColor(R.color.privarex_bg));
        // SMB builds use the unified ID as the discovery account, and other builds use the user
        // name.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            this.account = getIntent().getStringExtra("com.privarex.ipc.unifiedID");
        } else {
            this.account = getIntent().getStringExtra("com.privarex.ipc.username");
        }
        this.password = getIntent().getStringExtra("com.privarex.ipc.password");
        this.cloudToken = getIntent().getStringExtra("com.privarex.ipc.cloudtoken");
        this.unifiedId = getIntent().getStringExtra("com.privarex.ipc.unifiedID");
        this.source = getIntent().getStringExtra("com.privarex.ipc.src");
        this.fromSignUp = getIntent().getBooleanExtra("com.privarex.ipc.FromSignUp", false);
        // The pages are built only when this extra is true or absent.
        this.fromQrCode = getIntent().getBooleanExtra("com.privarex.ipc.qrcodeisforaddcamera", true);
        this.currentStep = 0;
        if (this.fromQrCode) {
            initPager();
        }
        initButtons();
    }

    @Override
    public void onResume() {
        // A deferred search is started on return, but only while the second page is showing.
        if ((pendingSearch) && (step == SetupStep2.Step_Prepare1)) {
            pendingSearch = false;
            handler.sendEmptyMessage(searchMessage);
        }
        // Coming back from the device list clears connecting, so a later search result can open
        // the list again.
        if (connecting) {
            connecting = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onClose() {
        super.onClose();
        // Stops discovery and drops any queued messages, so no search or result step runs after
        // close.
        if (adhocDiscoverer != null) {
            adhocDiscoverer.stop();
        }
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (indicator != null) {
            indicator.release();
        }
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        // On success, scrolls the pager to the third page's offset and selects page 2.
        if (code == 6) {
            if (resultCode == Activity.RESULT_OK) {
                pager.scrollTo(pager.getWidth() * 2, 0);
                pager.setCurrentItem(2);
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back first closes the tips view if it is shown. Only when the tips were already hidden
        // does it finish (on the first page) or step back. The press is always reported as
        // handled.
        if (hideTipsIfShown()) {
            if (step == SetupStep2.Step_Prepare0) {
                if (!finishing) {
                    finishing = true;
                    activity.finish();
                }
            } else {
                goPrevious();
            }
        }
        return true;
    }

    /**
     * Builds three pages in this order: step1, step3, step4, using the _tbl layouts on non-phones.
     * SetupPageChangeListener maps indices 0 to 2 onto Step_Prepare0 to Step_Prepare2.
     */
    private void initPager() {
        pager = (CancelableViewPagerEx) findView(R.id.hpager);
        pager.setOnTouchListener(touchListener);
        pager.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        pageViews = new ArrayList();
        if (DeviceUtils.isPhone(activity)) {
            stepOneView = layoutInflater.inflate(R.layout.setup_adhoc_step1, null);
            stepThreeView = layoutInflater.inflate(R.layout.setup_adhoc_step3, null);
            stepFourView = layoutInflater.inflate(R.layout.setup_adhoc_step4, null);
        } else {
            stepOneView = layoutInflater.inflate(R.layout.setup_adhoc_step1_tbl, null);
            stepThreeView = layoutInflater.inflate(R.layout.setup_adhoc_step3_tbl, null);
            stepFourView = layoutInflater.inflate(R.layout.setup_adhoc_step4_tbl, null);
        }
        pageViews.add(stepOneView);
        pageViews.add(stepThreeView);
        pageViews.add(stepFourView);
        pagerAdapter = new SetupPagerAdapter(this);
        pager.setAdapter(this.pagerAdapter);
        pager.setOnPageChangeListener(new SetupPageChangeListener(this));
        pager.setCurrentItem(0);
        pager.setCanNext(true);
        startAnimation(this.stepOneView.findViewById(R.id.center_view));
    }

    private void initButtons() {
        tipsView = findView(R.id.setup_tips);
        this.stepOneView.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTips();
            }
        });
        this.stepThreeView.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showTips();
            }
        });
        connCameraButton = ((Button) this.stepThreeView.findViewById(R.id.btn_conn_camera));
        // Starts a search, disables swiping and selects page 1, the page this button sits on. The
        // search's result message decides what happens next.
        connCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handler.sendEmptyMessage(searchMessage);
                pager.setCanScroll(false);
                pager.setCurrentItem(1);
            }
        });
        this.otherCameraButton = ((Button) this.stepFourView.findViewById(R.id.btn_other_camera));
        this.otherCameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ignored while a search is pending. Otherwise it returns to page 0 with swiping
                // enabled again.
                if (!pendingSearch) {
                    resetToFirstPage();
                }
            }
        });
        this.cameraDoneButton = ((Button) this.stepFourView.findViewById(R.id.btn_camera_done));
        this.cameraDoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the main drawer screen in its phone or tablet variant, then finishes this
                // activity at most once.
                intent.setClass(activity, DeviceUtils.isPhone(activity) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
                intent.setFlags(4194304);
                activity.startActivity(intent);
                if (!finishing) {
                    finishing = true;
                    activity.finish();
                }
            }
        });
        // The indicator is hidden when the product type is 3, but it is still built and updated
        // below.
        findView(R.id.step_ll_indicate).setVisibility(AppConfig.productType.getType() == 3 ? View.GONE : View.VISIBLE);
        indicator = new StepIndicator((ViewGroup) findView(R.id.step_ll_indicate), IndicatorStyle.GREY);
        indicator.setCount(pageViews.size());
    }

    /**
     * Stops and restarts the frame animation so it plays from its first frame. The view's
     * background must be an AnimationDrawable, or the cast throws.
     */
    void startAnimation(View view) {
        AnimationDrawable animation = (AnimationDrawable) view.getBackground();
        animation.stop();
        animation.start();
    }

    /**
     * The second page's animation is started only on phones (see SetupPageChangeListener), so it
     * is stopped only there.
     */
    final void stopAnimations() {
        ((AnimationDrawable) stepOneView.findViewById(R.id.center_view).getBackground()).stop();
        if (DeviceUtils.isPhone(activity)) {
            ((AnimationDrawable) stepThreeView.findViewById(R.id.center_view).getBackground()).stop();
        }
    }

    void updateIndicator(int position) {
        indicator.select(position);
    }

    final void showTips() {
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Any open dialog is dismissed first, so dialog holds at most one. Connect posts a new search
     * message, and Cancel only closes the dialog.
     */
    final void showConnectFailDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(activity).setTitle(getResources().getString(R.string.oops)).setMessage(getString(R.string.check_camera_network)).setPositiveButton(getResources().getString(R.string.connect), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                handler.sendMessage(handler.obtainMessage(searchMessage));
            }
        }).setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        }).create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Steps back one page. On page 0 and on the final page 2 it does nothing.
     */
    private void goPrevious() {
        int currentItem = pager.getCurrentItem();
        if ((currentItem > 0) && (currentItem != 2)) {
            pager.setCurrentItem(currentItem - 1, true);
        }
    }

    /**
     * Returns false when it had to hide the tips, meaning that back press has been used up.
     */
    private boolean hideTipsIfShown() {
        boolean bool = true;
        if (tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
            bool = false;
        }
        return bool;
    }

    final void resetToFirstPage() {
        pager.setCanScroll(true);
        pager.setCurrentItem(0);
    }

    @Override
    public void onSearchFinished() {
        // Posted rather than handled directly, so the decision runs on the Handler's thread after
        // any found-device messages already queued.
        Message message = new Message();
        message.what = resultMessage;
        handler.sendMessage(message);
    }

    @Override
    public void onDeviceFound(DiscoveryResult result) {
        // An early duplicate check. addDevice repeats it because two messages for the same id can
        // be queued before either is added.
        synchronized (deviceList) {
            for (DeviceInfo2 knownDevice : deviceList) {
                if (knownDevice.getDeviceId().equalsIgnoreCase(result.deviceId)) {
                    return;
                }
            }
        }
        DeviceInfo2 deviceInfo = new DeviceInfo2(result.deviceId, result.name, result.address, result.key);
        // Devices that already appear in the connection map are not offered for setup
        boolean isInCluster = false;
        // Runs only when the result carries extraInfo. The match is a case-insensitive substring
        // test: a friend key "abc123-x" excludes the device id "ABC123".
        if ((result.extraInfo != null) && (P2pManager.friendIds != null)) {
            Iterator iterator = P2pManager.friendIds.keySet().iterator();
            while (iterator.hasNext()) {
                String str = ((String) iterator.next()).toLowerCase();
                if (str.contains(result.deviceId.toLowerCase())) {
                    isInCluster = true;
                    break;
                }
            }
        }
        if (!isInCluster) {
            Message msg = new Message();
            msg.what = requestCode;
            msg.obj = deviceInfo;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDeviceLost(DiscoveryResult result) {
    }

    @Override
    public void onStatusChanged(String first, String second) {
    }

    /**
     * Null devices are dropped, and so are ids that match an existing entry ignoring case. The
     * first entry for an id wins.
     */
    void addDevice(DeviceInfo2 device) {
        synchronized (deviceList) {
            if (device != null) {
                Iterator iterator = deviceList.iterator();
                while (iterator.hasNext()) {
                    DeviceInfo2 knownDevice = (DeviceInfo2) iterator.next();
                    if (knownDevice.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                        return;
                    }
                }
                this.deviceList.add(device);
            }
        }
    }

    /**
     * Sends the first device, on port 9005, a single string made of the zone ID, TimeZoneUtils'
     * GMT offset text, "offset", and the current offset in seconds including daylight saving. For
     * example, 3600000 ms becomes "offset 3600".
     */
    public void reportDeviceTimeZone() {
        DeviceInfo2 firstDevice = this.deviceList.get(0);
        if (firstDevice != null) {
            DeviceSettingManager settingManager = new DeviceSettingManager(this.activity);
            TimeZone timeZone = TimeZone.getDefault();
            String str = timeZone.getID() + " " + TimeZoneUtils.getGmtOffset(timeZone) + " offset " + timeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
            settingManager.setTimeZone(firstDevice.getDeviceId(), firstDevice.address, 9005, str);
        }
    }
}
