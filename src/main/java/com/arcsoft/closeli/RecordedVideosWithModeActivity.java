/*
 * Shows one device's recorded videos as swipeable list pages, one page per mode, and keeps them in
 * step with video broadcasts. onCreate reads the device and mode settings from the launch intent.
 * It builds the title bar, then the pages, then checks the DVR subscription, and registers a
 * broadcast receiver. For cloud sources it also requests the recorded list one second later. After
 * that, broadcasts and the Handler refresh the current page, hide the progress dialog and raise
 * the subscribe prompt, all sharing currentPage, macId and the static VideoListPage flags.
 * onDestroy releases the checker, popup, pager and receiver, and sets VideoListPage.isClosed to
 * true.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DeviceInfoCallback;
import com.arcsoft.closeli.purchase.DvrPurchaseChecker;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.task.AppStatus;
import com.arcsoft.closeli.ui.RecordedTitleBar;
import com.arcsoft.closeli.ui.VideoListCallback;
import com.arcsoft.closeli.ui.VideoListPage;
import com.arcsoft.closeli.utils.ActivityRegistry;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.privarex.ipc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordedVideosWithModeActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Tag for every Log call in this activity.
     */
    private final String logTag      = "RecordedVideosActivity";

    /**
     * Pages in pager order. The index is the same number used as currentPage and passed to
     * getPageMode, so the order built in initPager must follow that method's position mapping.
     */
    List<VideoListPage>  pages;

    VideoPagerAdapter    pagerAdapter;

    CancelableViewPager  viewPager;

    UnderlineTabPageIndicator tabIndicator;

    Context              context;

    RecordedTitleBar     editController;

    private TextView     editView;

    /**
     * source is used for the subscription lookup and handed to the calendar. macId is matched
     * against the device id carried by each broadcast, and it is replaced when another camera is
     * picked.
     */
    String               source      = "";
    String               macId      = "";

    String               deviceId    = "";

    String               deviceName  = "";

    private CameraSelectDialog loadingPopup;

    private CameraSelectListener deviceChangeListener;

    private CameraInfo   cameraInfo;

    /**
     * -1 means not yet known, which makes checkSubscription ask a DvrPurchaseChecker. A value of 0
     * opens the subscribe dialog.
     */
    int                  dvrServiceId = -1;

    private TextView     permissionTipView;

    private ViewGroup    rootLayout;

    private ProgressDialog progressDialog = null;

    boolean              isCloud      = false;

    /**
     * True only when the intent carried a timestamp above 0. While it stays true, a completed
     * cloud load brings the progress dialog back after 5 seconds. A checknew broadcast or
     * onDestroy clears it.
     */
    boolean              needChecked  = false;

    long                 timestamp    = -1;

    /**
     * Set once, just before finish(), so finish is not called twice. The receiver and the purchase
     * callback check it and ignore anything that arrives after the user has left.
     */
    boolean              finished     = false;

    private boolean      fromPlayer   = false;

    /**
     * Group to select in the current page's date list. A videodatechange broadcast stores it, and
     * the next MSG_REFRESH_PAGE uses it once and resets it to -1.
     */
    int                  groupPosition = -1;

    /**
     * Created only when the service id must be fetched, and released in onDestroy.
     */
    DvrPurchaseChecker   purchaseChecker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_recorded_videos_with_mode);
        // The flag is static and the previous instance's onDestroy set it to true, so each new
        // screen resets it here.
        VideoListPage.isClosed = false;

        // Zero resources turn off the enter animation.
        overridePendingTransition(0, 0);

        context = this;

        source = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.src");
        isCloud = getIntent().getBooleanExtra("com.privarex.ipc.iscloud", false);
        fromPlayer = getIntent().getBooleanExtra("com.privarex.ipc.fromplayer", false);
        macId = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.macid");
        deviceId = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.did");
        deviceName = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.devicename");
        dvrServiceId = getIntent().getIntExtra("com.privarex.ipc.dvrserviceid", dvrServiceId);
        timestamp = getIntent().getLongExtra("com.privarex.ipc.timestamp", -1);
        // Example: a missing timestamp gives -1, and so does 0, so no recheck; 1500 turns the
        // recheck on.
        needChecked = timestamp > 0;

        cameraInfo = CameraManager.getInstance().getCamera(macId);

        // Order matters here. The title bar creates editController, which every page receives in
        // initPager. checkSubscription can loop over pages, so it must run after they exist.
        initTitleBar();
        initPager();
        checkSubscription();

        // Covers every action the receiver handles; the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.videochanged");
        filter.addAction("com.privarex.ipc.videocompleted");
        filter.addAction("com.privarex.ipc.videofailed");
        filter.addAction("com.privarex.ipc.videodatechange");
        filter.addAction("com.privarex.ipc.checknew");
        filter.addAction("recordedvideo.statuschanged");

        context.registerReceiver(receiver, filter);

        // Cloud loads show the progress dialog at once and send the request after 1000 ms,
        // preparing CloudFileHelper first. Results arrive later as the videochanged,
        // videocompleted, videofailed or checknew broadcasts.
        if(isCloud) {
            VideoListPage.progressVisible = true;
            showProgress(null, getString(R.string.loading_message), false);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(logTag,  "enter getRecordedVideo, showProgressCircle");
                    CloudFileHelper.prepare(context);
                    AppStatus.requestRecordedVideos(getApplicationContext(), macId, null, timestamp);
                }
            }, 1000);
        }
    }

    /**
     * Back first leaves edit mode. Only a Back press outside edit mode closes the screen, and the
     * finished flag keeps that to one finish() call.
     */
    @Override
    public void onBackPressed() {
        if (editController != null && editController.isEditing())
            editController.exitEditMode();
        else {
            if (!finished) {
                finished = true;
                finish();
            }
        }
    }

    /**
     * Runs only when both DVR and subscription are enabled, and stops early when the camera found
     * by source says it needs no subscription. A service id from the intent is pushed to every
     * page directly. Otherwise the checker fetches it asynchronously, and its callback hands the
     * page updates and dialog to the handler instead of touching pages itself.
     */
    private void checkSubscription() {
        if (AppConfig.dvrEnabled && AppConfig.subscriptionEnabled) {
            CameraInfo info = CameraManager.getInstance().getCamera(source);
            if (info != null && !info.needsSubscription())
                return;

            if (dvrServiceId != -1) {
                for (VideoListPage page : pages)
                    page.setDvrServiceId(dvrServiceId);

                if (dvrServiceId == 0)
                    showSubscribeDialog();
            } else {
                purchaseChecker = new DvrPurchaseChecker(deviceId, new DeviceInfoCallback() {
                    @Override
                    public void onDeviceInfo(DeviceInfo devInfo) {
                        // Results that arrive after the user left are dropped.
                        if (!finished) {
                            dvrServiceId = devInfo.iServiceID;
                            handler.sendEmptyMessage(UPDATE_SUBSCRIBE_STATUS);
                        }
                    }
                });
                purchaseChecker.check();
            }
        }
    }

    /**
     * Returns without a dialog in any of these cases: the activity is not visible on SDK below 11,
     * DVR or subscription is off, the product is HongTu, or the camera needs no subscription. The
     * dialog cannot be cancelled, so the user must pick a button. Both buttons finish the
     * activity, and Subscribe opens the purchase screen through dvrPlanListener first.
     */
    public void showSubscribeDialog() {
        if (!isVisble() && DeviceUtils.getSdkVersion() < 11)
            return;
        if (!AppConfig.dvrEnabled || !AppConfig.subscriptionEnabled)
            return;
        if (AppConfig.productType == ProductType.HongTu)
            return;

        CameraInfo info = CameraManager.getInstance().getCamera(source);
        if (info != null && !info.needsSubscription())
            return;

        AlertDialog dialog = DialogBuilder.newBuilder(this)
                .setTitle(context.getResources().getString(R.string.bummer))
                .setMessage(String.format(context.getResources().getString(R.string.recorded_new_dvr), DeviceUtils.getDeviceName(this)))
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(R.string.dvr_subscribe, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dvrPlanListener.openPurchase();
                        finish();
                    }
                }).create();

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds editController first, since initPager hands it to each page.
     */
    private void initTitleBar() {
        editController = new RecordedTitleBar(this, macId);
        loadingPopup = new CameraSelectDialog(context, source);
        final TextView titleText = (TextView) findViewById(R.id.recorded_video_tv_title);
        // Opens the camera picker only when there is more than one camera, the screen was not
        // opened from the player and the product is not HongTu. All other branches do nothing.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromPlayer) {
                }
                else if(AppConfig.productType == ProductType.HongTu) {
                }
                else if (CameraManager.getInstance().getCameraCount() == 1) {

                }
                else if (CameraManager.getInstance().getCameraCount() > 1) {
                    // The callback is attached when the title is clicked because
                    // deviceChangeListener is only assigned further down in this method.
                    loadingPopup.setCallback(deviceChangeListener);
                    loadingPopup.show();
                }
            }
        });

        // Both branches set the name; only the visibility differs.
        if(fromPlayer) {
            titleText.setText(deviceName);
            titleText.setVisibility(View.VISIBLE);
        }
        else {
            titleText.setText(deviceName);
            titleText.setVisibility(View.GONE);
        }
        // Choosing a different camera replaces macId, updates the camera_name label and refreshes
        // the adapter, so later broadcasts are matched against the new id. Choosing the same id
        // changes nothing.
        deviceChangeListener = new CameraSelectListener() {
            @Override
            public void onDeviceSelected(String devId, String devName) {
                if (!macId.equals(devId)) {
                    macId = devId;
                    ((TextView) findViewById(R.id.camera_name)).setText(devName);
                    pagerAdapter.refresh();
                }
            }
        };

        rootLayout = (ViewGroup) findViewById(R.id.recorded_root_ll);

        // Opens MonthActivity with the source, macId, device name, the current page's mode and its
        // from date. The current time is used when the list holds null at that index. The page's
        // date list goes in a Bundle as a Serializable, so whatever getDateList returns must be
        // serializable at runtime.
        findViewById(R.id.recorded_video_ib_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.privarex.ipc.src", source);
                intent.putExtra("com.privarex.ipc.macid", macId); // macid
                intent.putExtra("com.privarex.ipc.devicename", deviceName);
                intent.putExtra("com.privarex.ipc.mode", getPageMode(currentPage)); // page mode
                intent.putExtra("com.privarex.ipc.fromdate", pages.get(currentPage) == null ? System.currentTimeMillis() : pages.get(currentPage).getFromDate()); //timestamp

                Bundle datelist = new Bundle();
                datelist.putSerializable("com.privarex.ipc.datelist", (Serializable) pages
                        .get(currentPage).getDateList());

                intent.putExtras(datelist);
                intent.setClass(context, MonthActivity.class);
                context.startActivity(intent);
            }
        });

        editView = (TextView) findViewById(R.id.recorded_video_edit);

        // For HongTu the title text is replaced and the edit button becomes a live button that
        // tracks the event and opens Player1Activity with macId as its src extra. For other
        // products the button toggles edit mode.
        if (AppConfig.productType == ProductType.HongTu) {
            titleText.setText(getString(R.string.hongtu_select_title));

            editView.setText(getString(R.string.live));
            editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.track(TrackEvent.LivePreview, TrackStep.Step1);

                    Intent intent = new Intent();
                    intent.putExtra("com.privarex.ipc.src", macId);
                    intent.setClass(RecordedVideosWithModeActivity.this, Player1Activity.class);
                    startActivity(intent);
                }
            });
        } else {
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (editController.isEditing()) {
                        editController.exitEditMode();
                    } else {
                        editController.enterEditMode();
                    }

                }
            });
        }


    }

    /**
     * Maps a pager position to the mode handed to the calendar and to setMode. With no optional
     * tab enabled, every position gives 2. Otherwise, for example, position 2 gives 3 when the
     * trip tab is shown and 1 when it is not. Positions past 4 give -1.
     */
    final int getPageMode(int position) {
        int mode = 2;
        if (AppConfig.hasCloudTab || AppConfig.hasLocalTab || AppConfig.showTimelapseTab) {
            switch (position) {
            case 0: // first (HongTu's first page is its mode 4 page)
                // Position 0 gives 4 only for HongTu with the timelapse tab. Otherwise it gives
                // -1, matching the mode -1 page that initPager puts first.
                mode = AppConfig.productType == ProductType.HongTu && AppConfig.showTimelapseTab ? 4 : -1;
                break;
            case 1: // second
                mode = 2;
                break;
            case 2: // third
                // Follows the order in which initPager appends optional pages (3, then 1, then 4).
                // Cloud on gives 3; only local gives 1; only timelapse gives 4.
                mode = AppConfig.hasCloudTab ? 3 : (AppConfig.hasLocalTab ? 1 : 4);
                break;
            case 3: // fourth
                // Example: with cloud and timelapse on, the pages are -1, 2, 3, 4, so position 3
                // gives 4. With cloud and local on, it gives 1.
                mode = (AppConfig.hasCloudTab && AppConfig.hasLocalTab) ? 1 : 4;
                break;
            case 4: // fifth
                mode = 4;
                break;
            default:
                mode = -1;
                break;
            }
        }

        return mode;
    }

    /**
     * HongTu gets two fixed pages, mode 4 then mode 2, switched by a radio group. Other products
     * get a leading mode -1 page only when an optional tab is enabled, otherwise the tab indicator
     * is hidden. Mode 2 always follows, then 3, 1 and 4 for each enabled flag. Example: only
     * hasLocalTab gives modes -1, 2, 1.
     */
    private void initPager() {
        if (AppConfig.productType == ProductType.HongTu) {
            pages = new ArrayList<VideoListPage>();
            pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, 4, editController , dvrPlanListener));
            pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, 2, editController, dvrPlanListener));

            pagerAdapter = new VideoPagerAdapter(RecordedVideosWithModeActivity.this, pages);
            viewPager = (CancelableViewPager) findViewById(R.id.vPager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);

            RadioGroup tab = (RadioGroup) findViewById(R.id.page_recorded_videos_with_mode_ll_trip_title);
            tab.setVisibility(View.VISIBLE);
            tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(logTag, "checkedId is :" + checkedId);
                    // Switching tabs leaves edit mode first. The pager item and currentPage are
                    // then set together so handlers and broadcasts act on the visible page.
                    if (editController != null && editController.isEditing())
                        editController.exitEditMode();

                    if (checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_photo) {
                        Log.d(logTag, "checkedId is :photo");
                        viewPager.setCurrentItem(0);
                        currentPage = 0;
                    } else if (checkedId == R.id.page_recorded_videos_with_mode_ll_trip_tv_video) {
                        Log.d(logTag, "checkedId is :video");
                        viewPager.setCurrentItem(1);
                        currentPage = 1;
                    }
                }
            });
        } else {
            viewPager = (CancelableViewPager) findViewById(R.id.vPager);
            tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);

            pages = new ArrayList<VideoListPage>();

            if (AppConfig.hasCloudTab || AppConfig.hasLocalTab || AppConfig.showTimelapseTab) {
                pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, -1, editController, dvrPlanListener));
            } else {
                tabIndicator.setVisibility(View.GONE);
            }

            pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, 2, editController, dvrPlanListener));

            if (AppConfig.hasCloudTab) {
                pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, 3, editController, dvrPlanListener));
            }
            if (AppConfig.hasLocalTab) {
                pages.add(new VideoListPage(RecordedVideosWithModeActivity.this,
                        1, editController, dvrPlanListener));
            }
            if (AppConfig.showTimelapseTab) {
                pages.add(new VideoListPage(RecordedVideosWithModeActivity.this, 4,
                        editController, dvrPlanListener));
            }

            pagerAdapter = new VideoPagerAdapter(RecordedVideosWithModeActivity.this, pages);
            // The listener returns false, so the pager still gets every touch for swiping.
            viewPager.setOnTouchListener(this);
            viewPager.setAdapter(pagerAdapter);

            if (AppConfig.hasCloudTab || AppConfig.hasLocalTab || AppConfig.showTimelapseTab) {
                // The indicator takes over page changes, and a TabPageChangeListener built with
                // this activity receives them.
                tabIndicator.setViewPager(viewPager);
                tabIndicator.setOnPageChangeListener(new TabPageChangeListener(
                        RecordedVideosWithModeActivity.this));
                viewPager.setCurrentItem(0);
                currentPage = 0;
            } else {
                viewPager.setCurrentItem(0);
                currentPage = 0;
            }
        }

    }

    /**
     * Index into pages of the page on screen. The handler, the receiver, the calendar button and
     * onActivityResult all act on this page.
     */
    int currentPage = 0;

    /**
     * Never consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Teardown steps: set the static isClosed flag and dismiss the progress dialog. Then release
     * the purchase checker, dismiss the camera popup, and detach the adapter from the pager before
     * the adapter is destroyed. Finally leave edit mode and unregister the receiver that onCreate
     * registered.
     */
    @Override
    protected void onDestroy() {
        VideoListPage.isClosed = true;
        hideProgress();

        Log.i(logTag, "OnDestroy isClosed = true");

        if(purchaseChecker != null) {
            purchaseChecker.release();
            purchaseChecker = null;
        }

        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }

        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }

        if (pagerAdapter != null && pages != null)
            pagerAdapter.destroy();

        if (editController != null)
            editController.exitEditMode();

        // Clearing this stops a pending 5-second runnable from reopening the progress dialog,
        // because that runnable checks the flag again.
        needChecked = false;
        AppStatus.setActive(false);

        unregisterReceiver(receiver);
        ActivityRegistry.unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the refresh to the handler instead of running it here, so a stored groupPosition is
     * applied on the refresh. The permission tip is checked 400 ms later, and every page reloads
     * its videos.
     */
    @Override
    protected void onResume() {
        if (pagerAdapter != null) {
            handler.sendEmptyMessage(MSG_REFRESH_PAGE);
        }
        TimeZoneUtils.updateTimeZone(this);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PERMISSION_TIP, 400);

        for (VideoListPage page : pages) {
            page.loadVideos(false);
        }
        super.onResume();
    }

    /**
     * Depends on the root layout having 3 children without the tip and 4 with it, with the tip at
     * index 1. When permission is granted and there are 4 children, index 1 is removed. When it is
     * missing and there are 3, the tip is inflated and inserted at index 1. Any other count leaves
     * the layout unchanged, so repeated calls never add a second tip.
     */
    final void updatePermissionTip() {
        if (PermissionUtils.hasPermission(this, PermissionUtils.STORAGE_PERMISSION)) {
            if (rootLayout.getChildCount() == 4) {
                rootLayout.removeViewAt(1);
            }
        } else {
            if (rootLayout.getChildCount() == 3) {
                View layout = LayoutInflater.from(this).inflate(R.layout.permission_tip, null);
                permissionTipView = (TextView) layout.findViewById(R.id.permission_tip_tv);
                String name = DeviceUtils.getAppName(this);
                // The message is filled with the favorites label and the app name.
                String text = String.format(getResources().getString(R.string.permission_storage_content_stub),
                        getResources().getString(R.string.my_favorites), name);

                permissionTipView.setText(text);
                rootLayout.addView(layout, 1);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one is ever shown and its reference is not
     * lost. The dialog ignores outside cancels, but Back pressed down hides it and finishes the
     * activity once.
     */
    final void showProgress(String title, String message, boolean indeterminate) {
        hideProgress();

        progressDialog = ProgressDialog.show(context, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideProgress();

                    if (!finished) {
                        finished = true;
                        finish();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Clearing the reference makes repeated calls harmless.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Message codes handled by the handler below.
     */
    private static final int MSG_UPDATE_PAGE = 0x01;

    private static final int UPDATE_SUBSCRIBE_STATUS = 0x02;

    private static final int MSG_REFRESH_PAGE = 0x03;

    private static final int MSG_UPDATE_PERMISSION_TIP = 6;

    /**
     * Handles messages on the thread that built the activity. MSG_UPDATE_PAGE resets the current
     * page's mode from getPageMode. UPDATE_SUBSCRIBE_STATUS pushes the fetched service id to every
     * page and prompts when it is 0. MSG_REFRESH_PAGE selects any stored date group in the current
     * page's list, clears it so it applies once, then refreshes the adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UPDATE_PAGE:
                pages.get(currentPage).setMode(getPageMode(currentPage));
                break;
            case UPDATE_SUBSCRIBE_STATUS:
                for (VideoListPage page : pages)
                    page.setDvrServiceId(dvrServiceId);
                if(dvrServiceId == 0)
                    showSubscribeDialog();
                break;
            case MSG_REFRESH_PAGE:
                if (groupPosition != -1) {
                    ExpandableListGridView listView = (ExpandableListGridView) pages.get(currentPage)
                            .getView().findViewById(R.id.video_date_list);
                    listView.setSelectedGroup(groupPosition);
                }
                groupPosition = -1;
                pagerAdapter.refresh();
                break;
            case MSG_UPDATE_PERMISSION_TIP:
                updatePermissionTip();
                break;
            default:
                break;
            }
            return false;
        }
    });

    /**
     * Handed to every page. openPurchase picks the Privarex service screen for the Privarex
     * product, the Hemu purchase screen when useHemuPurchase is set, and DVRPlanActivity
     * otherwise, passing macId and deviceId.
     */
    VideoListCallback dvrPlanListener = new VideoListCallback() {

        @Override
        public void openPurchase() {
            Intent intent = new Intent();
            if (AppConfig.productType == ProductType.Privarex) {
                intent.setClass(RecordedVideosWithModeActivity.this, PrivarexServiceActivity.class);
            } else if (AppConfig.useHemuPurchase) {
                intent.setClass(RecordedVideosWithModeActivity.this, HemuDVRPlanPurchaseActivity.class);
            } else {
                intent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
            }
            intent.putExtra("com.privarex.ipc.src", macId);
            intent.putExtra("com.privarex.ipc.did", deviceId);
            startActivity(intent);
        }

        @Override
        public void setProgressVisible(boolean visible, int timeHandle) {
            if(visible)
                showProgress(null, getString(timeHandle), false);
            else
                hideProgress();
        }
    };

    /**
     * Ignores everything once finished is set. Page refreshes run only when the device id matches
     * macId, the page is not in edit mode and the activity is visible. The progress dialog is
     * still hidden for any device.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(logTag, "onReceive: activityFinished=" + finished + ", "+intent.getAction());

            if(finished)
                return;

            String action = intent.getAction();
            boolean bEdit = (editController != null && editController.isEditing()) ? true : false;

            if (action.equals("com.privarex.ipc.videochanged")) {
                hideProgress();
                String devID = intent.getStringExtra("com.privarex.ipc.devid");

                Log.i(logTag, "onReceive: Link_SERVER_VIDEOCHANGED, hideProgressCircle macId=" + macId + ", devID=" + devID +", bEdit=" + bEdit + ", isVisble()="+isVisble());

                if (macId.equals(devID) && !bEdit && isVisble()) {

                    // The adapter is rebuilt only when the current page has nothing yet; the page
                    // is reloaded either way.
                    if (!pages.get(currentPage).hasData()) {
                        pagerAdapter.refresh();
                    }

                    pages.get(currentPage).loadVideos(false);
                }
            } else if (action.equals("com.privarex.ipc.videocompleted")) {
                hideProgress();
                String devID = intent.getStringExtra("com.privarex.ipc.devid");

                Log.i(logTag, "onReceive: Link_SERVER_VIDEOCOMPLETED, hideProgressCircle  needChecked=" + needChecked +", macId=" + macId + ", devID=" + devID +", bEdit=" + bEdit + ", isVisble()="+isVisble());

                if (macId.equals(devID) && !bEdit && isVisble()) {

                    pagerAdapter.refresh();
                    VideoListPage.progressVisible = false;
                }

                // For cloud loads still waiting on a check, the dialog comes back after 5 seconds
                // unless a checknew broadcast clears needChecked first.
                if (needChecked && isCloud) {
                    VideoListPage.progressVisible = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (needChecked) {
                                showProgress(null, getString(R.string.loading_message), false);
                            }
                        }
                    }, 5000);
                }
            } else if (action.equals("com.privarex.ipc.videofailed")) {
                Log.i(logTag, "onReceive: Link_SERVER_VIDEOFAILED, hideProgressCircle");
                hideProgress();
                String devID = intent.getStringExtra("com.privarex.ipc.devid");

                if (macId.equals(devID) && !bEdit && isVisble()) {
                    pagerAdapter.refresh();
                    VideoListPage.progressVisible = false;

                    DeviceUtils.showToast(RecordedVideosWithModeActivity.this.context,
                            RecordedVideosWithModeActivity.this.context.getResources().getString(R.string.msg_14));
                }
            } else if (action.equals("com.privarex.ipc.videodatechange")) {
                // Stored only; it is applied on the next MSG_REFRESH_PAGE, for example the one
                // sent from onResume. A missing extra gives group 0.
                int groupPos = intent.getIntExtra("com.privarex.ipc.grouppos", 0);
                groupPosition = groupPos;
            }
            else if(action.equals("recordedvideo.statuschanged")) {
                // While openstatus is true, swiping and tab taps are turned off; false turns them
                // back on.
                boolean openStatus = intent.getBooleanExtra("openstatus", false);
                if(viewPager != null)
                    viewPager.setCanScroll(!openStatus);
                if(tabIndicator != null)
                    tabIndicator.setEnabled(!openStatus);
            }
            else if (action.equals("com.privarex.ipc.checknew")) {
                String devId = intent.getStringExtra("com.privarex.ipc.devid");
                // Cleared for any device, then the current page is refreshed the same way as for
                // videochanged.
                needChecked = false;

                if (macId.equals(devId) && !bEdit && isVisble()) {

                    if (!pages.get(currentPage).hasData()) {
                        pagerAdapter.refresh();
                    }

                    pages.get(currentPage).loadVideos(false);
                }
            }
        }
    };

    /**
     * Only result code 1 is handled. The returned tempInfo video is handed to the current page's
     * updateVideo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode !=RESULT_CANCELED
            && resultCode == 1
            ){

            RecordVideoInfo videoInfo = data.getParcelableExtra("tempInfo");
            if(pages != null)
                pages.get(currentPage).updateVideo(videoInfo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
