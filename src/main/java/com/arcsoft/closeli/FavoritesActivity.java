/*
 * Shows a camera's recorded clips as swipeable tabs, with one VideoListPage per mode, and keeps
 * them up to date from loading broadcasts and the camera's DVR service id. onCreate reads the
 * camera and flags from the launching intent, then builds the title bar, the pages and the
 * subscription check in that order, because the pages take the title bar and the check walks the
 * built page list. Broadcasts act on the page at currentPage, while the subscription result and
 * resume refreshes go through the handler. The static VideoListPage flags isClosed and
 * progressVisible are shared with every page. The purchase screens and the month calendar are
 * opened from here with the camera's ids.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.calendar.MonthActivity;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.DeviceInfoCallback;
import com.arcsoft.closeli.purchase.DvrPurchaseChecker;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.task.AppStatus;
import com.arcsoft.closeli.ui.RecordedTitleBar;
import com.arcsoft.closeli.ui.VideoListCallback;
import com.arcsoft.closeli.ui.VideoListPage;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.closeli.widget.CancelableViewPager;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.privarex.ipc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity implements View.OnTouchListener {

    CancelableViewPager viewPager;
    UnderlineTabPageIndicator tabIndicator;
    Context context;
    FavoritesPagerAdapter pagerAdapter;
    List<VideoListPage> videoPages;
    RecordedTitleBar titleBar;
    private CameraInfo camera;
    /**
     * Key for CameraManager lookups; onCreate reads it as a CharSequence extra and casts it.
     */
    String src = "";
    String macId = "";
    String did = "";
    String deviceName = "";

    /**
     * -1 means unknown, so initSubscription asks a DvrPurchaseChecker for it. 0 makes the
     * subscribe dialog appear, and any value is handed to every page.
     */
    int serviceId = -1;
    private ProgressDialog progressDialog = null;
    boolean isCloud = false;
    /**
     * Set once by onBackPressed so that finish runs only once and a late subscription result is
     * dropped.
     */
    boolean isClosed = false;
    /**
     * Index into videoPages of the shown tab; the handler, the calendar button and the receiver
     * use it to pick the page they act on.
     */
    int currentPage = 0;
    private boolean fromPlayer = false;
    /**
     * -1 means nothing is pending. The videodatechange broadcast sets it, and handler message 3
     * applies it and resets it.
     */
    int pendingGroupPos = -1;
    DvrPurchaseChecker subscriptionChecker = null;
    /**
     * The handler is bound to the thread that creates the activity. Message 1 reapplies the
     * current page's mode, 2 applies serviceId, and 3 applies the pending group position and
     * refreshes the pager.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //change mode
                    videoPages.get(currentPage).setMode(modeAt(currentPage));
                    break;
                case 2:
                    // The fetched service id goes to every page, not only the shown one.
                    for (VideoListPage page : videoPages) {
                        page.setDvrServiceId(serviceId);
                    }
                    if (serviceId == 0) {
                        showSubscribeDialog();
                    }
                    break;
                case 3:
                    if (pendingGroupPos != -1) {
                        View view = videoPages.get(currentPage).getView();
                        // The date list lives inside the current page's view, so that page must
                        // already have a view here.
                        ExpandableListGridView listGridView = (ExpandableListGridView) view.findViewById(R.id.video_date_list);
                        listGridView.setSelectedGroup(pendingGroupPos);
                    }
                    pendingGroupPos = -1;
                    // This runs even with no pending position, so coming back to the screen always
                    // redraws the pages.
                    pagerAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
    /**
     * Every page shares this callback, which lets a page open the purchase screen or show and hide
     * this activity's single progress dialog.
     */
    VideoListCallback pageCallback = new VideoListCallback() {
        @Override
        public void openPurchase() {
            Intent intent = new Intent();
            intent.setClass(FavoritesActivity.this, DVRPlanActivity.class);
            // The Privarex brand wins over useHemuPurchase, and DVRPlanActivity is the fallback.
            // showSubscribeDialog uses the same choice.
            if (AppConfig.productType == ProductType.Privarex) {
                intent.setClass(FavoritesActivity.this, PrivarexServiceActivity.class);
            } else if (AppConfig.useHemuPurchase) {
                intent.setClass(FavoritesActivity.this, HemuDVRPlanPurchaseActivity.class);
            }
            // The purchase screen gets macId under the src key and did as the device id.
            intent.putExtra("com.privarex.ipc.src", macId);
            intent.putExtra("com.privarex.ipc.did", did);
            startActivity(intent);
        }

        @Override
        public void setProgressVisible(boolean loading, int messageId) {
            if (loading) {
                // showProgress first dismisses any dialog already open, so only one is ever on
                // screen.
                showProgress(null, getString(messageId), false);
            } else {
                dismissProgress();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_recorded_videos_with_mode);
        // Resets the static flag that onDestroy sets, because it is shared by all pages and would
        // still be true after an earlier instance was destroyed.
        VideoListPage.isClosed = false;
        this.overridePendingTransition(0, 0);
        context = this;
        isCloud = getIntent().getBooleanExtra("com.privarex.ipc.iscloud", false);
        fromPlayer = getIntent().getBooleanExtra("com.privarex.ipc.fromplayer", false);
        serviceId = getIntent().getIntExtra("com.privarex.ipc.dvrserviceid", -1);
        src = (String) getIntent().getCharSequenceExtra("com.privarex.ipc.src");
        // the camera whose clips show and whose plan the subscribe page opens, as the player sends them
        macId = getIntent().getStringExtra("com.privarex.ipc.macid");
        did = getIntent().getStringExtra("com.privarex.ipc.did");
        deviceName = getIntent().getStringExtra("com.privarex.ipc.devicename");
        // This may be null when CameraManager does not know src; the title bar click passes null
        // in that case.
        camera = CameraManager.getInstance().getCamera(src);

        if (isCloud) {
            VideoListPage.progressVisible = true;
            // The cloud request and progress are posted rather than run inline, so they start
            // after onCreate returns and the views are built.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CloudFileHelper.prepare(context);
                    AppStatus.requestRecordedVideos(getApplicationContext(), null, null, -1);
                    showProgress(null, getString(R.string.loading_message), false);
                }
            });
        }
        // Order matters: the pages are built with titleBar, and initSubscription loops over
        // videoPages.
        initTitleBar();
        initViewPager();
        initSubscription();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privarex.ipc.videochanged");
        filter.addAction("com.privarex.ipc.videocompleted");
        filter.addAction("com.privarex.ipc.videofailed");
        filter.addAction("com.privarex.ipc.videodatechange");
        filter.addAction("recordedvideo.statuschanged");
        // Registered on each create and unregistered in onDestroy, so the two calls must stay
        // paired.
        context.registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the title bar's device list. isClosed keeps finish from running twice.
        if (titleBar != null && titleBar.isShowing()) {
            titleBar.hide();
        } else if (!isClosed) {
            isClosed = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tells every page the screen is going away before the views are torn down.
        VideoListPage.isClosed = true;
        dismissProgress();
        Logger.log("FavoritesActivity", "OnDestroy isClosed = true");
        if (subscriptionChecker != null) {
            subscriptionChecker.release();
            subscriptionChecker = null;
        }
        if (viewPager != null) {
            // Detaching the views and the adapter lets the pager let go of the pages.
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        if (pagerAdapter != null && videoPages != null) {
            pagerAdapter.refreshPages();
        }
        if (titleBar != null) {
            titleBar.hide();
        }
        AppStatus.setActive(false);
        // This must match the registerReceiver call in onCreate.
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //do nothing
    }

    @Override
    protected void onResume() {
        if (pagerAdapter != null) {
            // Message 3 is queued, so it runs after onResume has finished.
            handler.sendEmptyMessage(3);
        }
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public void showSubscribeDialog() {
        // Returns early only when the screen is hidden on an SDK below 11; on newer SDKs the
        // dialog is built even while hidden.
        if (!isVisble() && DeviceUtils.getSdkVersion() < 11) {
            return;
        }

        // Both the DVR switch and the subscription switch must be on.
        if (!AppConfig.dvrEnabled || !AppConfig.subscriptionEnabled) {
            return;
        }
        CameraInfo cameraInfo = CameraManager.getInstance().getCamera(src);
        // A camera that CameraManager does not know is treated as needing a plan.
        if (cameraInfo == null || cameraInfo.needsSubscription()) {
            AlertDialog dialog = DialogBuilder.newBuilder(context)
                    .setTitle(context.getResources().getString(R.string.bummer))
                    .setMessage(String.format(
                            context.getResources().getString(R.string.recorded_new_dvr),
                            DeviceUtils.getDeviceName(context)))
                    .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Either button closes this screen; subscribe also opens the purchase
                            // screen chosen the same way as in openPurchase.
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.dvr_subscribe, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intent = new Intent();
                            intent.setClass(FavoritesActivity.this, DVRPlanActivity.class);
                            if (AppConfig.productType == ProductType.Privarex) {
                                intent.setClass(FavoritesActivity.this, PrivarexServiceActivity.class);
                            } else if (AppConfig.useHemuPurchase) {
                                intent.setClass(FavoritesActivity.this, HemuDVRPlanPurchaseActivity.class);
                            }
                            intent.putExtra("com.privarex.ipc.src", macId);
                            intent.putExtra("com.privarex.ipc.did", did);
                            startActivity(intent);
                        }
                    }).create();
            // The dialog is not cancelable, so the user must press one of its two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void initTitleBar() {
        titleBar = new RecordedTitleBar(this, macId);
        final TextView titleView = (TextView) findViewById(R.id.recorded_video_tv_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fromPlayer) {
                    if (titleBar.isShowing()) {
                        titleBar.hide();
                    } else {
                        titleBar.showDeviceList(titleView, camera == null ? null : camera.getSrcId());
                    }
                }
            }
        });
        // The title text is the same either way; only its visibility depends on fromPlayer.
        if (fromPlayer) {
            titleView.setText(getString(R.string.my_favorites));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.my_favorites));
            titleView.setVisibility(View.GONE);
        }

        findViewById(R.id.recorded_video_ib_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("com.privarex.ipc.src", src);
                intent.putExtra("com.privarex.ipc.macid", macId);
                intent.putExtra("com.privarex.ipc.devicename", deviceName);
                intent.putExtra("com.privarex.ipc.mode", modeAt(currentPage));
                // When the page slot is null, the current time is used as the start date.
                intent.putExtra("com.privarex.ipc.fromdate", videoPages.get(currentPage) == null ? System.currentTimeMillis() : (videoPages.get(currentPage).getFromDate()));
                Bundle bundle = new Bundle();
                // The current page's date list travels to the month view as a Serializable inside
                // a Bundle.
                bundle.putSerializable("com.privarex.ipc.datelist", (Serializable) videoPages.get(currentPage).getDateList());
                intent.putExtras(bundle);
                intent.setClass(context, MonthActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        viewPager = (CancelableViewPager) findViewById(R.id.vPager);
        tabIndicator = (UnderlineTabPageIndicator) findViewById(R.id.icontitle);
        videoPages = new ArrayList<VideoListPage>();
        // Page order must match modeAt: mode -1 comes first when any extra tab exists, then 2,
        // then 3 for cloud, then 1 for local. For example, cloud only gives the modes [-1, 2, 3].
        if (AppConfig.hasCloudTab || AppConfig.hasLocalTab) {
            videoPages.add(new VideoListPage(this, -1, titleBar, pageCallback));
        } else {
            // With no extra tabs only the mode-2 page exists, and the tab strip is hidden.
            tabIndicator.setVisibility(View.GONE);
        }
        videoPages.add(new VideoListPage(this, 2, titleBar, pageCallback));
        if (AppConfig.hasCloudTab) {
            videoPages.add(new VideoListPage(this, 3, titleBar, pageCallback));
        }
        if (AppConfig.hasLocalTab) {
            videoPages.add(new VideoListPage(this, 1, titleBar, pageCallback));
        }
        pagerAdapter = new FavoritesPagerAdapter(this, videoPages);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Both branches start on page 0; only with tabs is the indicator tied to the pager and
        // given the page listener.
        if (!AppConfig.hasCloudTab && !AppConfig.hasLocalTab) {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        } else {
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new FavoritesPageListener(this));
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
    }

    private void initSubscription() {
        if (!AppConfig.dvrEnabled || !AppConfig.subscriptionEnabled) {
            return;
        }
        CameraInfo cameraInfo = CameraManager.getInstance().getCamera(src);
        if (cameraInfo == null || cameraInfo.needsSubscription()) {
            // A service id passed in the intent is used as it is; -1 means it must be fetched.
            if(serviceId != -1) {
                for (VideoListPage page : videoPages) {
                    page.setDvrServiceId(serviceId);
                }
                if(serviceId == 0) {
                    showSubscribeDialog();
                }
            } else {
                // The checker reports through this callback. After back is pressed the result is
                // dropped; otherwise it is stored and sent as message 2, so the pages are updated
                // on the handler's thread.
                subscriptionChecker = new DvrPurchaseChecker(this.did, new DeviceInfoCallback() {
                    @Override
                    public void onDeviceInfo(DeviceInfo deviceInfo) {
                        if (!isClosed) {
                            serviceId = deviceInfo.iServiceID;
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
                subscriptionChecker.check();
            }
        }
    }

    // maps a tab index to the mode of the page shown there
    final int modeAt(int index) {
        // The default of 2 covers the single-page layout. Example: with a local tab but no cloud
        // tab, the pages are [-1, 2, 1], and index 2 returns 1.
        int mode = 2;
        if (AppConfig.hasCloudTab || AppConfig.hasLocalTab) {
            switch (index) {
                case 0:
                    mode = -1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = AppConfig.hasCloudTab ? 3 : 1;
                    break;
                case 3:
                    mode = 1;
                    break;
                default:
                    mode = -1;
                    break;
            }
        }
        return mode;
    }

    final void showProgress(String title, String message, boolean cancelable) {
        // Any open dialog is dismissed first, so the field always refers to the only one showing.
        dismissProgress();
        progressDialog = ProgressDialog.show(context, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on the progress dialog closes both the dialog and this screen; returning
                // false lets the key go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    finish();
                }
                return false;
            }
        });
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes later calls do nothing.
            progressDialog = null;
        }
    }

    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Progress is always dismissed. Pages refresh only while the device list is closed and
            // the screen is visible.
            boolean isTitleBarShowing = titleBar != null && titleBar.isShowing();
            if (action.equals("com.privarex.ipc.videochanged")) {
                dismissProgress();
                String devId = intent.getStringExtra("com.privarex.ipc.devid");
                if (!isTitleBarShowing && isVisble()) {
                    // A page without data gets a pager refresh before its clips load.
                    if (!videoPages.get(currentPage).hasData()) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    videoPages.get(currentPage).loadVideos(false);
                }
            } else if (action.equals("com.privarex.ipc.videocompleted")) {
                dismissProgress();
                String devId = intent.getStringExtra("com.privarex.ipc.devid");
                if (!isTitleBarShowing && isVisble()) {

                    pagerAdapter.notifyDataSetChanged();
                    // Clears the shared flag that onCreate set for cloud loads, but only on this
                    // visible path.
                    VideoListPage.progressVisible = false;
                }
            } else if (action.equals("com.privarex.ipc.videofailed")) {
                dismissProgress();
                String devId = intent.getStringExtra("com.privarex.ipc.devid");
                if (!isTitleBarShowing && isVisble()) {
                    pagerAdapter.notifyDataSetChanged();
                    VideoListPage.progressVisible = false;
                    // Same refresh as on completion, plus a toast telling the user the load
                    // failed.
                    DeviceUtils.showToast(FavoritesActivity.this.context, FavoritesActivity.this.context.getResources().getString(R.string.msg_14));
                }
            } else if (action.equals("com.privarex.ipc.videodatechange")) {
                int groupPos = intent.getIntExtra("com.privarex.ipc.grouppos", 0);
                // The position is only stored here; it is applied when the screen next resumes,
                // through message 3.
                pendingGroupPos = groupPos;
            } else if (action.equals("recordedvideo.statuschanged")) {
                boolean open = intent.getBooleanExtra("openstatus", false);
                // While openstatus is true, swiping between pages and tapping tabs are both
                // disabled.
                viewPager.setCanScroll(!open);
                tabIndicator.setEnabled(!open);
            }

        }
    };

}
