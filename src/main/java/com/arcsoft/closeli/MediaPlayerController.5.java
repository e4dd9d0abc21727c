package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraDataStore;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.share.ShareDialog;
import com.arcsoft.closeli.stream.StreamSession;
import com.arcsoft.closeli.ui.SettingsPanel;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogUtils;
import com.arcsoft.closeli.utils.OrientationListener;
import com.arcsoft.closeli.widget.EmergencyCallDialog;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.PtzControlView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.ipcameratablet.settings.CameraSettings;
import com.privarex.ipc.R;
import java.util.List;

public class MediaPlayerController implements PlayerBarListener {
    Timeline timeline;

    TextView currentTimeText;

    ImageView alarmIcon;

    ImageView faceEvent;

    ImageView eventSuiteIcon;

    TextView statusText;

    private ImageButton menuButton;

    private View statusBar;

    ImageButton nextButton;

    private ImageButton brightnessButton;

    ImageButton playbackButton;

    private TextView deviceNameText;

    private TextView elapsedText;

    private TextView titleText;

    private LinearLayout controlRowLayout;

    LinearLayout bottomBarLayout;

    SettingsPanel settingsPanel;

    CameraDataStore dialogConfig;

    SettingsSwitch settingsSwitch;

    View settingsOverlay;

    LinearLayout bottomBar;

    private ImageButton lockButton;

    ViewPager viewPager;

    Dialog addDeviceDialog;

    PtzControlView ptzControl;

    private View translucentLayer;

    private View overlayView;

    private ImageButton captureButton;

    private ImageButton backButton;

    private ImageButton recordButton;

    View emptyView;

    View bottomOverlay;

    private View timelineSelector;

    ColorPopup colorPopup;

    private CameraSettings cameraSettings;

    private TextView dateText;

    ShareDialog shareDialog;

    AlertDialog alertDialog;

    private ImageButton zoomButton;

    TimelineListener timelineListener;

    ImageButton cruiseButton;

    private ImageView posterImage;

    private RelativeLayout playLayout;

    private ViewGroup titleActionGroup;

    ToggleButton audioToggle;

    private ToggleButton fullscreenToggle;

    private ToggleButton microphoneToggle;

    TextView hintText;

    private ToggleButton speakerToggle;

    ToggleButton motionToggle;

    /**
     * The two entries form a width-to-height ratio that every height calculation below reduces to
     * min(r, 1/r). Both entries need to be positive for the result to be a real fraction.
     */
    final int[] screenPadding = AppConfig.productType.getVideoSize();

    public boolean isLandscape = false;

    private boolean autoHide = true;

    boolean bannerShown = false;

    boolean bottomBarVisible = false;

    boolean orientationEnabled = true;

    /**
     * Only index 1 is read by the layout code. It is the base height that the ratio is applied to,
     * and it is used unscaled while the add popup is shown.
     */
    int[] controlBarLocation = new int[2];

    private boolean allowSwipe = true;

    boolean isTalking = false;

    boolean isCapturing = false;

    int displayMode = 7;

    private boolean addPopupShown = false;

    boolean h5Enabled = false;

    private View bannerView = null;

    Handler uiHandler = new UiHandler(this);

    Activity activity;

    CameraInfo cameraInfo;

    CameraSession callbacks;

    private boolean hasSpeaker;

    final View rootView;

    WindowManager windowManager;

    DisplayMetrics displayMetrics;

    private LayoutForTouch touchLayout;

    OrientationListener orientationListener;

    /**
     * Does nothing unless bannerView, timeline and the middle banner all exist. In landscape,
     * banner mode swaps the timeline area for the middle banner. In portrait, it shows bannerView
     * instead. HemuPro always ends with both banners hidden, whatever the branches above set.
     */
    private void updateBottomBanner(boolean landscape) {
        if (bannerView != null && timeline != null) {
            View middleBanner = findBarView(R.id.player1bar_bottom_rl_middle_banner);
            if (middleBanner != null) {
                View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
                if (landscape) {
                    bannerView.setVisibility(View.GONE);
                    if (cameraInfo.isBannerMode()) {
                        timelineArea.setVisibility(View.GONE);
                        middleBanner.setVisibility(View.VISIBLE);
                        middleBanner.findViewById(R.id.player1bar_bottom_iv_middle_banner).setOnClickListener(new PanelClickListener(this));
                    } else if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                } else if (cameraInfo.isBannerMode()) {
                    timelineArea.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                        timelineArea.setVisibility(View.GONE);
                    } else {
                        timelineArea.setVisibility(View.VISIBLE);
                    }
                    bannerView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
                if (AppConfig.productType == ProductType.HemuPro) {
                    bannerView.setVisibility(View.GONE);
                    middleBanner.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Re-applies the whole player layout after a rotation. The window flags must be switched
     * before the per-view updates below, and rootView must already be attached to windowManager or
     * updateViewLayout throws. An orientation that is neither landscape nor portrait skips the
     * window change but still runs the shared tail.
     */
    void applyOrientation(Configuration config) {
        if (colorPopup != null) {
            colorPopup.hide();
            colorPopup = null;
        }
        if (shareDialog != null && shareDialog.contentDialog != null && shareDialog.contentDialog.isShowing()) {
            shareDialog.resizeContentDialog();
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // isLandscape is set before showControls2 and the layout calls that follow, because
            // they all read it.
            isLandscape = true;
            showControls2();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(true);
            windowManager.updateViewLayout(rootView, params);
            hidePtzPanel();
            updateBottomBanner(true);
            if (h5Enabled) {
                viewPager.setVisibility(View.GONE);
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            showControls2();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            setFullscreenFlags(false);
            windowManager.updateViewLayout(rootView, params);
            updateBottomBanner(false);
            if (h5Enabled) {
                viewPager.setVisibility(!addPopupShown ? View.VISIBLE : View.GONE);
            }
        }
        applyLayout();
        setToggleChecked(fullscreenToggle, isLandscape, false, new FullscreenCheckedChangeListener(this));
        updateTalkTipsBackground();
        // Both tap overlays are dropped on every rotation. Their on-screen bounds, used by the hit
        // tests, no longer match after a rotation.
        emptyView.setVisibility(View.GONE);
        bottomOverlay.setVisibility(View.GONE);
        updateRecordButton();
        updateVideoHeight();
        updateVideoLayout();
        updateBottomBarLayout();
        updateBannerMargins();
        updateManagerLayout();
        refreshTimeline();
        updatePtzLayout(0);
        updateFaceIcon();
        dismissFisheyeModes();
        if (AppConfig.supportVideoQuality) {
            updateVideoQualityState(cameraInfo.getQualityName());
        }
    }

    public void setOrientationLocked(boolean locked) {
        if (orientationEnabled) {
            orientationListener.setLocked(locked);
        }
        enableOrientationSensor(activity);
    }

    private void updateVideoHeight() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.LayoutParams params = controlRowLayout.getLayoutParams();
        if (isLandscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (isAddPopupShown()) {
            params.height = controlBarLocation[1];
        } else {
            // Taking the smaller of scale and 1/scale gives the same fraction for {16, 9} and {9,
            // 16}. For example, 16/9 ≈ 1.778 gives 0.5625, so a base of 1080 becomes a height of
            // 607 px.
            params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
        }
        controlRowLayout.setLayoutParams(params);
    }

    private void updateVideoLayout() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomBarLayout.getLayoutParams();
        if (isLandscape) {
            // Margins are given in dp and scaled by density. At density 2.0, this is 50 px in
            // landscape and 146 px in portrait.
            params.topMargin = (int) (25 * displayMetrics.density);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.topMargin = (int) (73 * displayMetrics.density);
            if (isAddPopupShown()) {
                params.height = controlBarLocation[1];
            } else {
                params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
            }
        }
        bottomBarLayout.setLayoutParams(params);
    }

    private void updateBottomBarLayout() {
        float scale = screenPadding[0] * 1.0f / screenPadding[1];
        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        if (isLandscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = (int) (controlBarLocation[1] * Math.min(scale, 1.0f / scale));
        }
        bottomBar.setLayoutParams(params);
    }

    /**
     * Applies only when every banner flag holds and bannerView is visible. bannerView must already
     * be set, or the final check dereferences null. Landscape uses a 30 dp top margin plus 30 dp
     * bottom padding on the parent. Portrait uses a 100 dp top margin and clears the bottom
     * margin.
     */
    private void updateBannerMargins() {
        if (AppConfig.bannerEnabled && AppConfig.adsEnabled && cameraInfo.hasBanner() && !AppConfig.hideBanner && !AppConfig.useTimelineBanner && bannerView.getVisibility() == View.VISIBLE) {
            if (isLandscape) {
                RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                bannerParams.topMargin = (int) (DeviceUtils.getDensity((Context) activity) * 30f);
                bannerView.setLayoutParams(bannerParams);
                RelativeLayout parent = (RelativeLayout) bannerView.getParent();
                if (parent != null) {
                    parent.setPadding(0, 0, 0, (int) (DeviceUtils.getDensity((Context) activity) * 30f));
                }
            } else {
                RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
                bannerParams.topMargin = (int) (100f * DeviceUtils.getDensity((Context) activity));
                bannerParams.bottomMargin = 0;
                bannerView.setLayoutParams(bannerParams);
            }
        }
    }

    /**
     * Returns whether the touch is consumed. A touch outside the top overlay records whether that
     * overlay was showing, drops any pending message 26 and posts 25 immediately. A touch inside
     * the bottom overlay is consumed only if it also landed outside a visible top overlay.
     */
    boolean handleTouchEvent(MotionEvent ev) {
        boolean handled = true;
        boolean topOverlayShown;
        if (!isTouchInTopOverlay(ev.getX(), ev.getY())) {
            topOverlayShown = emptyView.getVisibility() == View.VISIBLE;
            if (uiHandler.hasMessages(26)) {
                uiHandler.removeMessages(26);
            }
            uiHandler.sendEmptyMessage(25);
        } else {
            topOverlayShown = false;
        }
        if (!isTouchInBottomOverlay(ev.getX(), ev.getY())) {
            // consume the touch only when it hides the bottom overlay
            if (bottomOverlay.getVisibility() != View.VISIBLE) {
                handled = false;
            }
            if (bottomOverlay.getVisibility() == View.VISIBLE) {
                bottomOverlay.setVisibility(View.GONE);
            }
        } else {
            handled = topOverlayShown;
        }
        return handled;
    }

    /**
     * A release counts as a tap only inside the surface with delta under 100. In landscape with
     * auto-hide, a tap toggles the controls. Otherwise, during a recording, it re-shows the bottom
     * bar and restarts the 6-second message 4.
     */
    void handleTouchUp(float x, float y, int delta, View view, int action, int pointId) {
        if (isTouchInSurface(x, y, view, action, pointId) && delta < 100) {
            if (autoHide && isLandscape) {
                if (bannerShown) {
                    hideControlsDelayed(0);
                } else {
                    showControls2();
                }
            } else if (bottomBarVisible) {
                VideoPlayer player = getStreamStatus();
                boolean recording = player != null && player.isRecording();
                if (recording) {
                    bottomBar.setVisibility(View.VISIBLE);
                    // Removing first keeps a single pending message 4, so each tap restarts the
                    // 6-second countdown instead of stacking timers.
                    uiHandler.removeMessages(4);
                    uiHandler.sendEmptyMessageDelayed(4, 6000L);
                }
            }
        }
    }

    /**
     * Same tap rule as handleTouchUp, but it acts only in landscape with auto-hide and never
     * touches the recording bar.
     */
    void handleSwipeEnd(float x, float y, int delta, View view, int action, int pointId) {
        if (isTouchInSurface(x, y, view, action, pointId) && delta < 100 && autoHide && isLandscape) {
            if (bannerShown) {
                hideControlsDelayed(0);
            } else {
                showControls2();
            }
        }
    }

    /**
     * The bounds come from getLocationOnScreen, so x and y must be screen coordinates. The edges
     * are excluded by the strict comparisons, and a null or non-visible overlay never counts as
     * hit.
     */
    private boolean isTouchInTopOverlay(float x, float y) {
        boolean hit = false;
        if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            emptyView.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            float width = emptyView.getWidth();
            float height = emptyView.getHeight();
            if (y > top && y < top + height && x > left && x < left + width) {
                hit = true;
            }
        }
        return hit;
    }

    private boolean isTouchInBottomOverlay(float x, float y) {
        boolean hit = false;
        if (bottomOverlay != null && bottomOverlay.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            bottomOverlay.getLocationOnScreen(location);
            float left = location[0];
            float top = location[1];
            float width = bottomOverlay.getWidth();
            float height = bottomOverlay.getHeight();
            if (y > top && y < top + height && x > left && x < left + width) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * The loading indicator is raised before the task starts, so it covers the whole asynchronous
     * lookup.
     */
    final void loadEmergencyContacts() {
        if (callbacks != null) {
            callbacks.showLoading(null, activity.getString(R.string.connecting_message));
        }
        new EmergencyContactsTask(this).execute(new Void[0]);
    }

    /**
     * contacts must not be null. An empty list shows a prompt instead of the call dialog, and that
     * prompt is kept in alertDialog.
     */
    private void showEmergencyContacts(List<ContactInfo> contacts) {
        if (contacts.size() > 0) {
            EmergencyCallDialog dialog = new EmergencyCallDialog(activity, R.style.EmergencyCallDialog, contacts);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            // no contact yet: offer to set one
            alertDialog = DialogUtils.createBuilder(activity).setTitle(R.string.info_title)
                    .setMessage(activity.getString(R.string.set_contact_warning))
                    .setNegativeButton(activity.getString(R.string.btn_cancel), new ContactCancelClickListener(this))
                    .setPositiveButton(activity.getString(R.string.btn_ok), new SetContactClickListener(this)).create();
            alertDialog.show();
        }
    }

    /**
     * With no callbacks, these getters report an idle state: not streaming, stream closed, audio
     * muted, not recording, time -1 and null objects.
     */
    private boolean isStreaming() {
        return callbacks != null ? callbacks.isStreaming() : false;
    }

    final boolean isStreamClosed() {
        return callbacks != null ? callbacks.isStreamClosed() : true;
    }

    final boolean isAudioMuted() {
        return callbacks != null ? callbacks.isAudioMuted() : true;
    }

    final boolean isRecordingVideo() {
        return callbacks != null ? callbacks.isRecordingVideo() : false;
    }

    final long getCurrentTime() {
        return callbacks != null ? callbacks.getCurrentTime() : -1L;
    }

    private void showLoading(String title, String message) {
        if (callbacks != null) {
            callbacks.showLoading(title, message);
        }
    }

    final void reconnect() {
        if (callbacks != null) {
            callbacks.reconnect();
        }
    }

    private DeviceInfo getDeviceInfo() {
        return callbacks != null ? callbacks.getDeviceInfo() : null;
    }

    final VideoPlayer getStreamStatus() {
        return callbacks != null ? callbacks.getVideoPlayer() : null;
    }

    private StreamSession getStreamSession() {
        return callbacks != null ? callbacks.getStreamSession() : null;
    }

    /**
     * Cancels a pending hide (36) so the label stays up while zooming continues. The text follows
     * the default locale, so 2.345 becomes "2.3x", or "2,3x" where a comma is the decimal mark.
     */
    void showZoomLevel(float zoom) {
        uiHandler.removeMessages(36);
        Message message = new Message();
        message.what = 35;
        message.obj = String.format("%.1f", Float.valueOf(zoom)) + "x";
        uiHandler.sendMessage(message);
    }

    /**
     * Pairs with showZoomLevel. Calling it again before it fires queues another hide rather than
     * replacing the first.
     */
    void hideZoomLevelDelayed(int delayMs) {
        uiHandler.sendEmptyMessageDelayed(36, delayMs);
    }

    /**
     * With the panel open, the overlay is hidden. Otherwise the switch is unchecked and the
     * overlay is shown, except for shared cameras, which never get it.
     */
    void updateSettingsOverlay() {
        if (settingsPanel.isShowing()) {
            hideSettingsOverlay();
        } else {
            settingsSwitch.setChecked(false, false);
            if (cameraInfo.isShared()) {
                settingsOverlay.setVisibility(View.GONE);
            } else {
                settingsOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    void hideSettingsOverlay() {
        settingsOverlay.setVisibility(View.GONE);
    }

    /**
     * Only tablets mirror the given size. On phones the overlay keeps its own layout.
     */
    void resizeSettingsOverlay(ViewGroup.MarginLayoutParams params) {
        if (settingsOverlay != null && DeviceUtils.isTablet(activity)) {
            ViewGroup.MarginLayoutParams overlayParams = (ViewGroup.MarginLayoutParams) settingsOverlay.getLayoutParams();
            overlayParams.width = params.width;
            overlayParams.height = params.height;
            settingsOverlay.setLayoutParams(overlayParams);
        }
    }

    boolean isManagerMode() {
        return timeline.isManagerMode();
    }

    /**
     * The selection starts 100 units past the timeline centre. Message 3 is cancelled here, and
     * leaveManagerMode schedules it again after 6 seconds.
     */
    final void enterManagerMode() {
        IPCamApplication.getInstance().logEvent("Timeline_manager_enter");
        timeline.setManagerMode(true);
        timeline.setSelectedStartTime(timeline.getCenterTime() + 100L);
        titleText.setText(R.string.recorded_video_manager);
        statusText.setVisibility(View.INVISIBLE);
        titleActionGroup.setVisibility(View.INVISIBLE);
        playbackButton.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_black));
        rootView.findViewById(R.id.player1_ll_current_time)
                .setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_setting_item_normal));
        uiHandler.removeMessages(3);
        updateManagerLayout();
        onManagerModeEntered();
    }

    /**
     * Restores the normal player bar. PrivarexAli never gets the playback or bottom buttons back.
     * The settings button stays hidden on PrivarexAli without a speaker, and the bottom buttons
     * return only in portrait.
     */
    void leaveManagerMode() {
        IPCamApplication.getInstance().logEvent("Timeline_manager_leave");
        timeline.setManagerMode(false);
        titleText.setText(cameraInfo.getName());
        statusText.setVisibility(View.VISIBLE);
        titleActionGroup.setVisibility(View.VISIBLE);
        if (AppConfig.productType != ProductType.PrivarexAli) {
            playbackButton.setVisibility(View.VISIBLE);
        }
        menuButton.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.player1bar_ll_manager_actions).setVisibility(View.GONE);
        if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.player1bar_ib_setting).setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
        if (!isLandscape && AppConfig.productType != ProductType.PrivarexAli) {
            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.VISIBLE);
        }
        currentTimeText.setTextColor(activity.getResources().getColor(R.color.clr_white));
        rootView.findViewById(R.id.player1_ll_current_time)
                .setBackgroundColor(activity.getResources().getColor(R.color.clr_grey_19));
        uiHandler.sendEmptyMessageDelayed(3, 6000L);
        orientationListener.enable();
        // showTimelineSelector creates and attaches the selector window on first use. Leaving
        // manager mode therefore adds it, hidden, even if it was never shown.
        showTimelineSelector(false);
        onManagerModeLeft();
    }

    /**
     * Has no effect outside manager mode. On a phone in landscape, the start and end times flank
     * the play icon in the landscape action row. In every other case they move to the bottom bar.
     */
    private void updateManagerLayout() {
        if (timeline.isManagerMode()) {
            if (isLandscape && !DeviceUtils.isTablet(activity)) {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.GONE);
                View startTime = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startTime.getLayoutParams();
                startParams.addRule(RelativeLayout.LEFT_OF, R.id.player1bar_iv_manager_play);
                startTime.setLayoutParams(startParams);
                // The zero checks make each padding swap happen once. Calling this again in the
                // same orientation leaves the padding where it is instead of flipping it back.
                if (startTime.getPaddingRight() == 0) {
                    startTime.setPadding(0, startTime.getPaddingTop(), startTime.getPaddingLeft(), startTime.getPaddingBottom());
                }
                View endTime = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endTime.getLayoutParams();
                endParams.addRule(RelativeLayout.RIGHT_OF, R.id.player1bar_iv_manager_play);
                endParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                endTime.setLayoutParams(endParams);
                if (endTime.getPaddingLeft() == 0) {
                    endTime.setPadding(endTime.getPaddingRight(), endTime.getPaddingTop(), 0, endTime.getPaddingBottom());
                }
            } else {
                rootView.findViewById(R.id.player1bar_rl_manager_actions_land).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_ll_manager_bottom).setVisibility(View.VISIBLE);
                View startTime = rootView.findViewById(R.id.player1bar_tv_manager_start_time);
                RelativeLayout.LayoutParams startParams = (RelativeLayout.LayoutParams) startTime.getLayoutParams();
                startParams.addRule(RelativeLayout.LEFT_OF, -1);
                startTime.setLayoutParams(startParams);
                if (startTime.getPaddingLeft() == 0) {
                    startTime.setPadding(startTime.getPaddingRight(), startTime.getPaddingTop(), 0, startTime.getPaddingBottom());
                }
                View endTime = rootView.findViewById(R.id.player1bar_tv_manager_end_time);
                RelativeLayout.LayoutParams endParams = (RelativeLayout.LayoutParams) endTime.getLayoutParams();
                endParams.addRule(RelativeLayout.RIGHT_OF, -1);
                endParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                endTime.setLayoutParams(endParams);
                if (endTime.getPaddingRight() == 0) {
                    endTime.setPadding(0, endTime.getPaddingTop(), endTime.getPaddingLeft(), endTime.getPaddingBottom());
                }
            }
        }
    }

    /**
     * The selector window is created only once. Its position is computed at that moment, so later
     * rotations or timeline moves do not shift it.
     */
    final void showTimelineSelector(boolean show) {
        if (timelineSelector == null) {
            timelineSelector = LayoutInflater.from(activity).inflate(R.layout.timeline_selector, null);
            timelineSelector.findViewById(R.id.selector_ll_from).setOnClickListener(new SelectorFromClickListener(this));
            timelineSelector.findViewById(R.id.selector_tv_to).setOnClickListener(new SelectorToClickListener(this));
            int[] location = new int[2];
            timeline.getLocationOnScreen(location);
            // windowManager is reassigned here from the activity. applyOrientation uses this same
            // field.
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // place the selector just above the timeline
            params.y = DeviceUtils.getScreenHeight(activity) - location[1]
                    + (int) (2.0F * DeviceUtils.getDensity((Context) activity));
            windowManager.addView(timelineSelector, params);
        }
        timelineSelector.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only when every banner flag allows a banner. useTimelineBanner picks which view serves
     * as the banner. In banner mode without a timeline, the method returns before changing
     * anything else.
     */
    void setupExpiredBanner() {
        if (AppConfig.bannerEnabled && AppConfig.adsEnabled && cameraInfo.hasBanner() && !AppConfig.hideBanner) {
            if (AppConfig.useTimelineBanner) {
                bannerView = findBarView(R.id.player1bar_bottom_rl_timeline_banner);
            } else {
                bannerView = rootView.findViewById(R.id.player1bar_expired_ads);
            }
            View timelineArea = rootView.findViewById(R.id.player1bar_bottom_ll_timeline_area);
            if (cameraInfo.isBannerMode()) {
                if (timeline == null) {
                    return;
                }
                timelineArea.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.setOnClickListener(new BannerClickListener(this));
                }
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
                if (AppConfig.productType == ProductType.PrivarexAli && !hasSpeaker) {
                    timelineArea.setVisibility(View.GONE);
                } else {
                    timelineArea.setVisibility(View.VISIBLE);
                }
                menuButton.setVisibility(View.VISIBLE);
                if (!shouldHidePlayback() && AppConfig.productType != ProductType.PrivarexAli) {
                    playbackButton.setVisibility(View.VISIBLE);
                }
                refreshTimeline();
                refreshBottomButtons();
            }
            // HemuPro and landscape always end with the banner hidden, overriding the branch
            // above.
            if (AppConfig.productType == ProductType.HemuPro || isLandscape) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The same command and arguments go through one of two transports, chosen by usePurchaseService.
     * The loading indicator is shown first, and each transport reports back through its own
     * callback.
     */
    final void sendDeviceCommand() {
        showLoading(null, activity.getString(R.string.connecting_message));
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getDeviceId(), 1815, -1, Integer.valueOf(1), new PurchaseCommandCallback(this));
        } else {
            XmppClient.sendRequest(cameraInfo.getDeviceId(), new XmppRequest(1815, -1, Integer.valueOf(1)), new XmppCommandCallback(this));
        }
    }
}
