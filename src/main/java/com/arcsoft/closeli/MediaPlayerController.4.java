package com.arcsoft.closeli;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.device.DeviceStatusListener;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.ui.AudioTalkBar;
import com.arcsoft.closeli.ui.PlayerController;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.widget.AudioTalkForHeMuView;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.ipc.R;

public class MediaPlayerController implements PlayerBarListener {

    Timeline timeline;
    TextView durationText;
    View changxingTimeView;
    private TextView changxingCourse;
    private TextView titleText;
    ImageView stateImage;
    private ImageButton snapshotButton;
    AudioTalkBar audioTalkBar;
    private AudioTalkForHeMuView hemuTalkView;
    TextView tipText;
    LinearLayout bottomBar;
    PlayerController playerController;
    SettingsSwitch settingsSwitch;
    View centerPanel;
    LinearLayout bottomActionsLayout;
    ViewPager viewPager;
    ImageView avatarView;
    int channelIndex;
    ImageView changeConfigButton;
    private ImageButton downButton;
    PlayerViewListener callback;
    ImageView signalImage;
    private View batteryView;
    private LinearLayout batteryLayout;
    private ImageButton fullscreenButton2;
    private DeviceStatusListener cameraInfoView;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomLayout2;
    private ViewGroup rootLayout2;
    private ToggleButton audioToggle;
    private ToggleButton audioToggle2;
    TextView hintText2;
    private ViewSwitcher viewSwitcher;
    /**
     * Starts from the product's configured video size and is overwritten in place by
     * onSurfaceSizeChanged. The ratio of element 0 over element 1 drives every portrait offset in
     * applyLayout.
     */
    final int[] screenPadding = AppConfig.productType.getVideoSize();
    public boolean isLandscape = false;
    public boolean isSidePanelShown = false;
    private boolean eventHidden = false;
    boolean audioEnabled = true;
    private boolean favoritesHidden = false;
    int[] controlBarLocation = new int[2];
    boolean isReleased = false;
    private boolean allowSwipe = true;
    private boolean addPopupShown = false;
    private boolean busy = false;
    boolean h5Enabled = false;
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // sent by showHint() to hide the hint text after a delay
                case 20:
                    hideHint();
                    break;
            }
        }

    };
    Activity activity;
    CameraInfo cameraInfo;
    boolean deleteMode;
    private boolean hasSpeaker;
    final View rootView;
    DisplayMetrics displayMetrics;
    private LayoutForTouch touchLayout;
    AudioController audioController;

    /**
     * If the hint is already visible, only the 4000 ms auto-hide timer is restarted, so repeated
     * calls extend the display instead of replaying the 500 ms fade-in. A null hint view takes the
     * same path, and hideHint then returns early for it.
     */
    final void showHint() {
        if (hintText2 == null || hintText2.getVisibility() == View.VISIBLE) {
            uiHandler.removeMessages(20);
            uiHandler.sendEmptyMessageDelayed(20, 4000L);
            return;
        }
        AnimationSet animation = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        alpha.setAnimationListener(new AnimationEndRestarter(this));
        animation.addAnimation(alpha);
        // A pending hide is dropped before the fade-in starts. This path queues no new hide
        // message itself.
        uiHandler.removeMessages(20);
        hintText2.setVisibility(View.VISIBLE);
        hintText2.startAnimation(alpha);
    }

    /**
     * Fades out over 500 ms. This method changes no visibility itself, so the GONE check only
     * returns early once the listener or another caller has set GONE.
     */
    final void hideHint() {
        if (hintText2 == null || hintText2.getVisibility() == View.GONE) {
            return;
        }
        AnimationSet animation = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        alpha.setAnimationListener(new HideViewAnimationListener(this));
        animation.addAnimation(alpha);
        hintText2.startAnimation(alpha);
    }

    private void initAudioTalk(View paramView) {
        paramView.setVisibility(View.VISIBLE);

        // Runs when the add popup is shown, or when h5 is enabled and delete mode is off. The
        // presenter is created once and reused, while init(true) runs on every call. busy only
        // chooses which talk layout is visible.
        if ((isAddPopupShown() || h5Enabled) && (!deleteMode || isAddPopupShown())) {
            if (busy) {
                paramView.findViewById(R.id.player1bar_bottom_rl_talk_simplex_fish).setVisibility(View.GONE);
                paramView.findViewById(R.id.player1bar_bottom_rl_talk).setVisibility(View.VISIBLE);
                if (cameraInfoView == null) {
                    cameraInfoView = createFishTalker(this.busy);
                }
                Logger.d("MediaPlayerController", "5248----, initFishAudioTalkPresenter");

                if (cameraInfoView != null) {
                    cameraInfoView.init(true);
                }
            } else {
                if (this.cameraInfoView == null) {
                    this.cameraInfoView = createFishTalker(this.busy);
                }
                Logger.d("MediaPlayerController", "5253----, initFishAudioTalkPresenter");
                if (this.cameraInfoView != null) {
                    this.cameraInfoView.init(true);
                }
            }
        }
        // Runs even when the condition above skipped the presenter, so the tips background always
        // matches the current orientation.
        updateTalkTipsBackground();
    }

    /**
     * Disables audio control while the talk controls are out. The volume control slides left and
     * the snapshot control slides right. fillAfter keeps them at the end position. View animations
     * do not move the real view, so clickability is switched off separately.
     */
    final void slideOutControls() {
        if (audioEnabled) {
            if (audioController != null) {
                audioController.disable();
            }
        }
        signalImage.setClickable(false);
        View view = findBarView(R.id.player1bar_bottom_rl_volume);
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left_out);
        animation.setFillAfter(true);
        // Cancels a slide still running, so rapid toggles start from this call's animation.
        view.clearAnimation();
        view.startAnimation(animation);
        findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(false);
        view = findBarView(R.id.player1bar_bottom_rl_snapshot);
        animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_right_out);
        animation.setFillAfter(true);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    final void slideInControls() {
        if (this.audioEnabled && this.audioController != null) {
            this.audioController.enable();
        }
        // When busy and not in suite mode, this path requires that initAudioTalk has already
        // created cameraInfoView.
        if (busy && isNotSuiteMode()) {
            cameraInfoView.stopTalk();
        }
        Logger.d("TestAudioTalk", "Hide talk");
        signalImage.setClickable(true);
        View volumeButton = findBarView(R.id.player1bar_bottom_rl_volume);
        Animation la = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left_in);
        la.setFillAfter(true);
        volumeButton.clearAnimation();
        volumeButton.startAnimation(la);
        findBarView(R.id.player1bar_bottom_iv_snapshot).setClickable(true);
        volumeButton = findBarView(R.id.player1bar_bottom_rl_snapshot);
        la = AnimationUtils.loadAnimation(this.activity, R.anim.slide_right_in);
        la.setFillAfter(true);
        volumeButton.clearAnimation();
        volumeButton.startAnimation(la);
        // Center buttons are hidden again after the slide-in for cameras that do not support them.
        if (!cameraInfo.isCenterButtonsSupported()) {
            findBarView(R.id.player1bar_bottom_rl_center_buttons).setVisibility(View.GONE);
        }
    }

    private View findBarView(int id) {
        return this.rootView.findViewById(id);
    }

    final void updateTalkTipsBackground() {
        // Returns immediately once the controller has been released.
        if (isReleased)
            return;
        if (this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE) {
            if (this.isLandscape) {
                this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundResource(R.drawable.round_rectangle_bg);
            } else {
                // -1 is the ARGB int 0xFFFFFFFF, opaque white. Landscape uses the rounded drawable
                // instead.
                this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).setBackgroundColor(-1);
            }
        }
    }

    /**
     * With a bottom bar present, the talking row decides the result. Otherwise the talk tips view
     * decides it.
     */
    boolean isTalkingShown() {
        if (isBottomBarShown()) {
            return findBarView(R.id.player1bar_bottom_rl_talking).getVisibility() == View.VISIBLE;
        }
        return this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips).getVisibility() == View.VISIBLE;
    }

    boolean isAudioTalkReady() {
        return this.audioTalkBar.isShowing();
    }

    void hideTalkTips() {
        // Audio control comes back only while the timeline is collapsed. An expanded timeline
        // keeps it disabled.
        if ((this.audioEnabled) && (!this.timeline.isExpanded()) && (this.audioController != null)) {
            this.audioController.enable();
        }

        if (isAddPopupShown() && busy && this.cameraInfoView != null) {
            this.cameraInfoView.stopTalk();
        }
        View localView = this.rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
        if (localView.getVisibility() == View.VISIBLE)
            localView.setVisibility(View.GONE);
    }

    void hideTalkView() {
        this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(View.GONE);
    }

    final void showPtzPanel() {
        // The statistics event is logged on every call, even when the panel is already open.
        IPCamApplication.getInstance().logEvent("1_Video_PTZ");
        // showNext and showPrevious are paired through isSidePanelShown, so the switcher never
        // steps twice in one direction.
        if (this.isSidePanelShown)
            return;
        this.isSidePanelShown = true;

        if (this.audioEnabled && !AppConfig.keepRotationInPtz) {
            this.audioController.setAutoRotate(false);
            this.audioController.disable();
        }
        this.viewSwitcher.showNext();
        if (this.playerController != null)
            this.playerController.setStreamType(getStreamStatus());
    }

    void hidePtzPanel() {
        if (!this.isSidePanelShown)
            return;

        if (this.audioEnabled && this.audioController != null) {
            this.audioController.enable();
        }
        // Favorite mode is left through the same toggle the user clicks, before the switcher goes
        // back.
        if (this.playerController != null && this.playerController.isFavoriteMode()) {
            rootView.findViewById(R.id.tv_ptz_favorite).performClick();
        }
        this.viewSwitcher.showPrevious();
        this.isSidePanelShown = false;
    }

    private void setFullscreenFlags(boolean full) {
        // Each branch adds one flag and clears the opposite one, so the window never carries both
        // fullscreen flags.
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    void onSurfaceSizeChanged(int[] sizes) {
        // Null input, a length other than 2, or a non-positive size are ignored. Storing only
        // positive values also keeps the ratio divisions here and in applyLayout from dividing by
        // zero.
        if (sizes == null || sizes.length != 2 || sizes[0] <= 0 || sizes[1] <= 0)
            return;
        screenPadding[0] = sizes[0];
        screenPadding[1] = sizes[1];
        Logger.d("MediaPlayerController", String.format("5413----SurfaceView Size = %s, %s", screenPadding[0], screenPadding[1]));

        if (!isLandscape) {
            updatePtzLayout(0);
            // min(ratio, 1 / ratio) is never above 1, whichever side is longer, so the offset is
            // controlBarLocation[1] scaled by short side over long side. Example: 1920x1080 gives
            // ratio 1.778 and factor 0.5625, so a bar location of 800 gives a top margin of 450.
            float ratio = (1.0f * screenPadding[0]) / screenPadding[1];

            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            videoParams.topMargin = (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio));
            bottomLayout.setLayoutParams(videoParams);

            // The center row height is kept equal to the video offset so it fills the space under
            // the video.
            if (isBottomBarShown()) {
                View centerView = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
                params2.height = videoParams.topMargin;
                centerView.setLayoutParams(params2);
            }
        }

        applyLayout();
    }

    /**
     * Rebuilds visibility and layout params from isLandscape, deleteMode, the add popup state and
     * h5Enabled. Each orientation branch resets every rule it toggles, so the result does not
     * depend on the previous orientation.
     */
    private void applyLayout() {
        float ratio = screenPadding[0] * 1.0f / screenPadding[1];
        Logger.d("MediaPlayerController", String.format("SurfaceView Size = %s, %s", screenPadding[0], screenPadding[1]));
        fullscreenButton2.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        fullscreenButton2.setOnClickListener(new ToggleFlagClickListener(this));
        // These two conditions are exclusive, so the battery views are never both visible. In
        // landscape outside delete mode, neither is shown.
        batteryView.setVisibility(!isLandscape && (!deleteMode || isAddPopupShown()) ? View.VISIBLE : View.GONE);
        batteryLayout.setVisibility(isLandscape && deleteMode && !isAddPopupShown() ? View.VISIBLE : View.GONE);
        if (!isAddPopupShown()) {
            findBarView(R.id.surface_between_timeline_divider).setVisibility(isLandscape && deleteMode ? View.GONE : View.VISIBLE);
        }
        if (isBottomBarShown()) {
            changeConfigButton.setVisibility(deleteMode && isLandscape ? View.GONE : View.VISIBLE);
            if (!h5Enabled) {
                changeConfigButton.setImageResource(isLandscape ? R.drawable.btn_fullscreen_close : R.drawable.btn_fullscreen_open);
            }
        }
        rootView.findViewById(R.id.player1bar_rl_shop).setVisibility(isAddPopupShown() ? View.VISIBLE : View.GONE);
        if (isLandscape) {
            avatarView.setVisibility(deleteMode && !isAddPopupShown() ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.GONE);
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.GONE);


            if (isBottomBarShown()) {
                rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);
                findBarView(R.id.player1bar_bottom_rl_center).setVisibility(View.GONE);

            }

            if ((AppConfig.productType == ProductType.PrivarexAli || isAddPopupShown()) && hasSpeaker) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.GONE);
            }

            // Landscape entries are hidden when canAutoHide() is true. The add-popup block at the
            // end of this branch overrides event and favorites.
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(AppConfig.showEventEntry && !eventHidden && !canAutoHide() ? View.VISIBLE
                    : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(canAutoHide() ? View.GONE : View.VISIBLE);
            final ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            surfaceLayoutParams.topMargin = 0;
            bottomLayout.setLayoutParams(surfaceLayoutParams);
            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(videoParams);


            RelativeLayout.LayoutParams eventParams = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
            // RelativeLayout reads a rule value of 0 as "removed" and TRUE (-1) as "set".
            // Landscape pins bottomLayout2 to the bottom and portrait pins it to the top. Each
            // branch clears the rule the other branch sets, so a rotation never leaves both rules
            // active.
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            bottomLayout2.setLayoutParams(eventParams);

            View tipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();

            params2.topMargin = 0;
            tipsView.setLayoutParams(params2);
            // This is the same LayoutParams object as params2, so the zero top margin is kept.
            RelativeLayout.LayoutParams talkingParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            // -1 equals RelativeLayout.TRUE.
            talkingParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            talkingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            talkingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipsView.setLayoutParams(talkingParams);
            tipsView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkView = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkLayoutParams = (RelativeLayout.LayoutParams) audioTalkView.getLayoutParams();
            audioTalkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            audioTalkView.setLayoutParams(audioTalkLayoutParams);
            audioTalkBar.setLeftMargin(0);
            // Landscape uses the unscaled bar location with no left inset. Portrait uses a 48 dp
            // inset.
            audioTalkBar.setTopMargin(controlBarLocation[1]);

            rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility((AppConfig.supportFaceRecognition && !canAutoHide()) || (AppConfig.productType == ProductType.ChangXing) ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility((AppConfig.enableHelp && !canAutoHide()) ? View.VISIBLE : View.GONE);
            rootLayout2.setBackgroundColor(activity.getResources().getColor(audioEnabled ? R.color.clr_grey_20 : R.color.clr_grey_25));
            if (AppConfig.productType == ProductType.HemuPro) {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
            } else {
                rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(audioEnabled ? R.color.clr_grey_20 : R.color.clr_grey_25));
            }
            timeline.setScale(0.98f);
            RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerPanel.getLayoutParams();
            centerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            centerParams.topMargin = 0;
            centerPanel.setLayoutParams(centerParams);
            if (h5Enabled && hasSpeaker) {
                viewPager.setVisibility(View.GONE);
            }

            // These calls run last, so with the popup they replace the canAutoHide-based
            // visibility set above.
            if (isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(deleteMode  ?
                        View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(addPopupShown ? View.VISIBLE : View.GONE);
            }
        } else {
            if (isAddPopupShown() || h5Enabled) {
                rootView.findViewById(R.id.player1bar_rl_fullscreen).setVisibility(View.VISIBLE);
            }
            avatarView.setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.player1_ll_video_view_topbar).setVisibility(View.INVISIBLE);
            final ViewGroup.MarginLayoutParams surfaceLayoutParams = (ViewGroup.MarginLayoutParams) bottomLayout.getLayoutParams();
            // Uses the same scaled offset that onSurfaceSizeChanged computes.
            surfaceLayoutParams.topMargin = (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio));
            bottomLayout.setLayoutParams(surfaceLayoutParams);

            if (!h5Enabled || deleteMode) {

                if (isBottomBarShown()) {
                    rootView.findViewById(R.id.player1bar_bottom_rl_actions).setVisibility(View.GONE);
                    View centerView = rootView.findViewById(R.id.player1bar_bottom_rl_center);
                    centerView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) centerView.getLayoutParams();
                    // The center row height follows the video offset, as in onSurfaceSizeChanged.
                    params2.height = surfaceLayoutParams.topMargin;
                    centerView.setLayoutParams(params2);
                    showBottomCenter(false);
                }
            }

            if (isAddPopupShown() && hasSpeaker) {
                rootView.findViewById(R.id.player1bar_bottom_rl_center_suite).setVisibility(View.VISIBLE);
                showSuiteBar(false);
            }
            ViewGroup.MarginLayoutParams videoParams = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.player1_rl_biterate).getLayoutParams();
            videoParams.height = surfaceLayoutParams.topMargin;

            ViewGroup.MarginLayoutParams centerParams = (ViewGroup.MarginLayoutParams) centerPanel.getLayoutParams();
            centerParams.height = surfaceLayoutParams.topMargin;
            // 73 dp converted to pixels. At density 2.0 this is 146 px.
            centerParams.topMargin = (int) (73 * displayMetrics.density);
            centerPanel.setLayoutParams(centerParams);
            rootView.findViewById(R.id.player1_rl_biterate).setLayoutParams(videoParams);

            final RelativeLayout.LayoutParams eventParams = (RelativeLayout.LayoutParams) bottomLayout2.getLayoutParams();
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            eventParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bottomLayout2.setLayoutParams(eventParams);

            View tipsView = rootView.findViewById(R.id.player1bar_ll_audio_talk_tips);
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) tipsView.getLayoutParams();
            if (!isAddPopupShown()) {
                // Without the add popup, the tips sit 73 dp plus the scaled video offset from the
                // top. Example: density 3, bar location 800 and factor 0.5625 give 219 + 450 = 669
                // px. With the popup, the unscaled bar location is added instead.
                params2.topMargin = (int) (73 * displayMetrics.density + (int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio)));
                Logger.d("MediaPlayerController", "SurfaceView Size = " + Math.min(ratio, 1 / ratio));
            } else {
                params2.topMargin = (int) (73 * displayMetrics.density + controlBarLocation[1]);
            }


            tipsView.setLayoutParams(params2);
            RelativeLayout.LayoutParams talkingParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            talkingParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            talkingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            talkingParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            talkingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tipsView.setLayoutParams(talkingParams);
            tipsView.setBackgroundColor(activity.getResources().getColor(R.color.clr_white));

            View audioTalkView = rootView.findViewById(R.id.player1bar_ll_audio_talk);
            RelativeLayout.LayoutParams audioTalkLayoutParams = (RelativeLayout.LayoutParams) audioTalkView.getLayoutParams();
            audioTalkLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            audioTalkView.setLayoutParams(audioTalkLayoutParams);
            audioTalkBar.setLeftMargin((int) (48 * displayMetrics.density));

            if (isAddPopupShown()) {
                // 25 dp plus one pixel below the bar. Example: density 2 and bar location 800 give
                // 800 + 50 + 1 = 851 px.
                audioTalkBar.setTopMargin(controlBarLocation[1] + (int) (25 * displayMetrics.density) + 1);
            } else {
                audioTalkBar.setTopMargin((int) (controlBarLocation[1] * Math.min(ratio, 1 / ratio)) + (int) (25 * displayMetrics.density) + 1);
            }
            // The bottom buttons are hidden in portrait only when the timeline is collapsed, the
            // product is not PrivarexAli and the add popup is not shown.
            if (!timeline.isExpanded() && AppConfig.productType != ProductType.PrivarexAli && !isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_bottombtns).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_help).setVisibility(View.GONE);
            rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(AppConfig.supportFaceRecognition || (AppConfig.productType == ProductType.ChangXing)  ? View.VISIBLE : View.GONE);
            rootLayout2.setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_item_bg));
            // PrivarexSMB leaves the current day background unchanged in portrait.
            if (AppConfig.productType != ProductType.PrivarexSMB) {
                if (AppConfig.productType == ProductType.HemuPro) {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_camera_list_bg));
                } else {
                    rootView.findViewById(R.id.current_day_ll).setBackgroundColor(activity.getResources().getColor(R.color.clr_white));
                }
            }
            timeline.setScale(1.0f);

            // Reads the addPopupShown field, not isAddPopupShown(). Landscape hides the pager when
            // h5 is enabled and a speaker is present.
            if (h5Enabled && !addPopupShown) {
                viewPager.setVisibility(View.VISIBLE);
            }
            if (isAddPopupShown()) {
                rootView.findViewById(R.id.player1bar_rl_event).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_favorites).setVisibility(View.GONE);
                rootView.findViewById(R.id.player1bar_rl_cruise).setVisibility(View.GONE);
            }
        }

    }

}
