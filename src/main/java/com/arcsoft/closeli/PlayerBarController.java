package com.arcsoft.closeli;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.arcsoft.closeli.suite.H5PagerAdapter;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.iot.IOTDeviceManager;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.utils.AudioController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.widget.Timeline;
import com.privarex.ipc.R;
import java.util.TimeZone;

public class PlayerBarController implements PlayerBarListener {
	final View rootView;
	PlayerBarCallback callback;
	Activity activity;

	private LayoutForTouch touchLayout;
	View archLoader;

	private ViewSwitcher viewSwitcher;
	AudioController audioController;
	private TextView elapsedText;
	private View audioTalkTips;
	private ToggleButton audioToggle2;
	ToggleButton audioToggle;
	private ImageButton snapshotButton;
	private View eventPlay;
	TextView hintText2;
	TextView dateText2;
	private ToggleButton motionToggle;
	private LinearLayout controlRowLayout;
	LinearLayout bottomBarLayout;
	private ImageButton cruiseButton2;
	private ToggleButton favoriteToggle;
	private ImageButton favoritesButton;
	TextView currentDay;
	TextView liveLabel;
	Timeline timeline;
	TextView timeText;
	TextView durationText;
	View changxingTimeView;
	private TextView titleText;
	private TextView changxingCourse;

	private ImageButton helpButton;
	private ImageButton lockButton2, pauseButton, backButton;
	ImageButton lockButton, fullscreenButton2;
	ImageButton shopButton;
	ImageButton followButton;
	private LinearLayout bottomLayout2;
	ImageView changeConfigButton;
	ImageView alarmIcon;
	ImageView faceEvent;
	ImageView faceIcon;
	View centerPanel;
	SettingsSwitch settingsSwitch;
	private View actionBar;
	LinearLayout bottomActionsLayout;
	private View dividerTop, dividerBottom;
	LinearLayout personListLayout;
	ImageButton eventButton;
	ImageButton addEventButton;
	private ImageButton faceButton;
	private ImageButton playPauseButton;
	private boolean eventHidden = false;
	boolean audioEnabled = true;
	private boolean favoritesHidden = false;
	private boolean allowSwipe = true;

	ImageView batteryImage;
	private TextView dateText;
	private TextView mainTitle;
	ImageView avatarView;
	private ViewGroup rootLayout2;
	ToggleButton magicZoomToggle;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomLayout;
	private LinearLayout batteryLayout;
	View bottomOverlay;
	CameraInfo cameraInfo;
	boolean deleteMode;

	private View bottomRightLayout;
	ImageButton refreshButton;
	ImageButton nextButton;
	public boolean isLandscape = false;
	ViewPager viewPager;
	boolean h5Enabled = false;

	/**
	 * Binds every player-bar view from rootView and hides controls by AppConfig flags and camera
	 * capabilities. cameraInfo, activity, deleteMode, h5Enabled, audioEnabled and isLandscape are
	 * read here, so they must be set before this runs.
	 */
	private void initPlayerBar() {
		viewSwitcher = (ViewSwitcher) this.rootView
				.findViewById(R.id.player1bar_vs_main);
		this.rootLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.player1bar_toolbar);
		this.bottomLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.player_controler);
		this.bottomLayout2 = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_btns);
		this.rootLayout2 = (ViewGroup) this.rootView
				.findViewById(R.id.player_actionbar);
		this.audioToggle = (ToggleButton) this.rootView
				.findViewById(R.id.voice);
		this.audioToggle2 = (ToggleButton) this.rootView
				.findViewById(R.id.player1bar_tb_fullscreen);
		this.refreshButton = (ImageButton) this.rootView
				.findViewById(R.id.screenshot);

		this.motionToggle = (ToggleButton) this.rootView
				.findViewById(R.id.record);
		this.dateText2 = (TextView) this.rootView
				.findViewById(R.id.recording_time);
		this.timeline = (Timeline) this.rootView.findViewById(R.id.timeline);
		// Owned cameras use their own history length. Shared cameras with shared history, and
		// public cameras, get a fixed 29 days. A shared camera without shared history never calls
		// setHistoryDays, so the timeline keeps its own default.
		if (!cameraInfo.isSharedCamera() && !cameraInfo.isPublicCamera()) {
			this.timeline.setHistoryDays(cameraInfo.getHistoryDays());

		} else if ((cameraInfo.isSharedCamera() && cameraInfo.hasSharedHistory()) || cameraInfo.isPublicCamera()) {
			this.timeline.setHistoryDays(29);
		}

		this.actionBar = findBarView(R.id.rl_action_bar);
		this.actionBar.setVisibility(this.deleteMode ? View.GONE : View.VISIBLE);
		this.bottomRightLayout = this.rootView
				.findViewById(R.id.player1bar_bottom_ll_right);
		// The timeline runs in the camera's time zone, not the phone's. TimeZone.getTimeZone falls
		// back to GMT for an ID it does not recognise.
		this.timeline
				.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils
						.toTimeZoneId(this.cameraInfo.getTimeZoneName())));
		this.timeline.setIs24Hour(DeviceUtils.is24HourFormat(this.activity));
		this.timeline.setDelegate(new TimelineDelegate(this, this.rootView));
		this.archLoader = this.rootView.findViewById(R.id.loutArchLoader);
		if (AppConfig.enableVoice && this.cameraInfo.supportsAudio()) {
			PreferenceStore pref = PreferenceStore.getInstance(this.activity,
					"GeneralInfo");
			// A checked toggle means muted. The saved state is applied before the listener is
			// attached, so restoring it does not fire the listener and write the preference back.
			if (pref.getBoolean("LivePreviewMute", false)) {
				this.audioToggle.setChecked(true);
			}
			this.audioToggle.setOnCheckedChangeListener(new MuteCheckChangeListener(
					this, pref));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_voice).setVisibility(
					View.GONE);
		}
		// The fullscreen container is hidden when the feature is off or audioEnabled is false. The
		// face-recognition branch below also hides it, whatever happens here.
		if (!AppConfig.enableFullscreen || !this.audioEnabled) {
			this.rootView.findViewById(R.id.player1bar_rl_fullscreen)
					.setVisibility(View.GONE);
		}
		this.favoriteToggle = (ToggleButton) this.rootView
				.findViewById(R.id.player1bar_tb_talk);
		if (AppConfig.enableAudioTalk && this.cameraInfo.supportsAudio()) {
			this.audioTalkTips = this.rootView
					.findViewById(R.id.player1bar_ll_audio_talk_tips);
			this.audioTalkTips
					.setOnClickListener(new AudioTalkTipsClickListener(this));
			// The talk toggle starts disabled and non-clickable, so its click listener cannot fire
			// until it is enabled again.
			this.favoriteToggle.setEnabled(false);
			this.favoriteToggle.setClickable(false);
			this.favoriteToggle.setOnClickListener(new TalkClickListener(this));
			this.rootView
					.findViewById(R.id.player1bar_audiotalk_close)
					.setOnClickListener(new FunctionClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_talk).setVisibility(
					View.GONE);
			// Without talk support, the bottom-bar talk view is hidden too, but only when that bar
			// is shown.
			if (isBottomBarShown()) {
				findBarView(R.id.player1bar_bottom_atsv_talk).setVisibility(
						View.GONE);
			}

		}
		if (AppConfig.enableScreenshot) {
			// The tips text is looked up in the activity, not rootView. It is only assigned when
			// screenshots are enabled and stays null otherwise.
			this.hintText2 = (TextView) this.activity
					.findViewById(R.id.player1bar_tv_tips);
			// The screenshot container reacts through a touch listener, not a click listener.
			this.rootView.findViewById(R.id.player1bar_rl_screenshot)
					.setOnTouchListener(new LockTouchListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_screenshot)
					.setVisibility(View.GONE);
		}
		if (AppConfig.enableManualRecord) {
			this.motionToggle
					.setOnCheckedChangeListener(new RecordCheckChangeListener(
							this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_manual_record)
					.setVisibility(View.GONE);
		}
		if (AppConfig.enableDial) {
			this.rootView
					.findViewById(R.id.player1bar_ib_dial)
					.setOnClickListener(new DialClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_dial).setVisibility(
					View.GONE);
		}
		this.magicZoomToggle = (ToggleButton) this.rootView
				.findViewById(R.id.magic_zoom);
		if (this.cameraInfo.supportsMagicZoom()) {
			View layout = this.rootView
					.findViewById(R.id.player1bar_rl_magic_zoom);
			layout.setOnClickListener(new MagicZoomClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_magic_zoom)
					.setVisibility(View.GONE);
		}
		this.followButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_follow);
		if (AppConfig.productType == ProductType.PrivarexSMB) {
			this.rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(
					View.VISIBLE);
			this.followButton
					.setImageResource(this.cameraInfo.isFollowed() ? R.drawable.btn_cancel_favorite_style
							: R.drawable.btn_add_favorite_style);
			this.followButton.setOnClickListener(new FollowClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_follow).setVisibility(
					View.GONE);
		}
		this.snapshotButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_event);
		this.snapshotButton.setOnClickListener(new EventClickListener(this));
		this.favoritesButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_favorites);
		this.favoritesButton
				.setOnClickListener(new FavoritesButtonClickListener(this));
		if (isAddPopupShown()) {
			// Only bound when the add popup is shown; otherwise cruiseButton2 stays null.
			this.cruiseButton2 = (ImageButton) this.rootView
					.findViewById(R.id.player1bar_ib_cruise);
			this.cruiseButton2.setOnClickListener(new CruiseClickListener(this));
		}
		this.shopButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_shop);
		this.shopButton
				.setOnClickListener(new ShopButtonClickListener(this));
		this.helpButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_help);
		if (!AppConfig.enableHelp) {
			this.rootView.findViewById(R.id.player1bar_help).setVisibility(
					View.GONE);
		} else {
			this.helpButton
					.setOnClickListener(new HelpButtonClickListener(this));
		}
		// No tool button is available for this camera
		if ((!AppConfig.enableVoice || !this.cameraInfo.supportsAudio()) && !AppConfig.enableScreenshot
				&& !AppConfig.enableManualRecord && !AppConfig.enableDial
				&& (!AppConfig.enablePresets || this.cameraInfo.getPresetCount() <= 0)) {
			// This writes a global AppConfig flag, so it affects every later reader. This method
			// only ever clears it and never sets it back to true. A preset count of zero or less
			// counts as no presets.
			AppConfig.showToolButtons = false;
		}
		this.mainTitle = (TextView) this.rootView
				.findViewById(R.id.player1bar_tv_maintitle);
		this.mainTitle.setText(this.cameraInfo.getName());
		this.mainTitle.setOnClickListener(new MainTitleClickListener(this));
		if (isBottomBarShown()) {
			this.changeConfigButton = (ImageView) this.rootView
					.findViewById(R.id.player1bar_ib_change_config);
			// In delete mode the default listener is used even when h5Enabled is true.
			if (h5Enabled && !this.deleteMode) {
				this.changeConfigButton.setImageResource(R.drawable.nav_add_n);
				this.changeConfigButton.setOnClickListener(new ChangeConfigClickListener(
						this));
			} else {
				this.changeConfigButton.setOnClickListener(new ChangeConfigDefaultClickListener(
						this));
			}

		}

		this.lockButton2 = (ImageButton) findBarView(R.id.player1bar_ib_fullscreen);
		this.batteryLayout = (LinearLayout) findBarView(R.id.player1bar_ll_container_l);
		this.avatarView = (ImageView) this.rootView
				.findViewById(R.id.player1bar_ib_setting);
		// Icon priority: delete mode first, then a pending firmware update, then the plain
		// settings icon.
		if (this.deleteMode) {
			this.avatarView.setImageResource(R.drawable.btn_share_delete);
		} else if (cameraInfo.hasFirmwareUpdate()) {
			this.avatarView.setImageResource(R.drawable.btn_menu_setting_update);
		} else {
			this.avatarView.setImageResource(R.drawable.btn_menu_setting);
		}
		this.avatarView.setOnClickListener(new SettingClickListener(this));
		this.batteryImage = (ImageView) this.rootView
				.findViewById(R.id.player1bar_bottom_iv_volume);
		this.elapsedText = (TextView) this.rootView
				.findViewById(R.id.player1bar_text_zoompercent);
		this.fadeView(this.elapsedText, 0, 0);
		this.liveLabel = (TextView) rootView.findViewById(R.id.tv_surface_zoom);
		this.liveLabel.setVisibility(View.INVISIBLE);
		this.timeText = (TextView) this.rootView
				.findViewById(R.id.player1bar_text_time);
		this.changxingTimeView = this.rootView
				.findViewById(R.id.changxing_player1bar_text_time);
		this.titleText = (TextView) this.rootView
				.findViewById(R.id.changxing_player1bar_text_time_time);
		this.changxingCourse = (TextView) this.rootView
				.findViewById(R.id.changxing_player1bar_text_time_course);
		if (AppConfig.productType == ProductType.ChangXing) {
			this.timeText.setVisibility(View.GONE);
			this.changxingTimeView.setVisibility(View.VISIBLE);
		}
		this.durationText = (TextView) this.rootView
				.findViewById(R.id.player1bar_ptz_text_time);
		this.alarmIcon = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_motion);
		this.faceEvent = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_face);
		this.faceIcon = (ImageView) this.rootView
				.findViewById(R.id.player1bar_event_sound);
		this.controlRowLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_refresh);
		this.controlRowLayout
				.setOnClickListener(new RefreshClickListener(this));
		this.centerPanel = this.rootView
				.findViewById(R.id.player1bar_ll_turnon);
		this.settingsSwitch = (SettingsSwitch) this.rootView
				.findViewById(R.id.player1bar_ss_turnon);
		this.centerPanel.setVisibility(View.GONE);
		this.settingsSwitch
				.setOnCheckedChangeListener(new TurnOnCheckChangeListener(this));
		this.bottomBarLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_replay);
		this.bottomBarLayout.findViewById(R.id.player_replay).setOnClickListener(
				new ReplayClickListener(this));
		this.bottomBarLayout.findViewById(R.id.player_play).setOnClickListener(
				new PlayClickListener(this));
		this.currentDay = (TextView) this.rootView.findViewById(R.id.current_day);
		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX. Any
		// scaled unit would scale it a second time. The smaller dimen is used when audioEnabled is
		// true, the larger one otherwise.
		currentDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.activity.getResources().getDimension(this.audioEnabled?R.dimen.testSize12:R.dimen.testSize20));
		// Starts from the current system time. Later day changes go through DayClickListener.
		String time = TimeFormatter.formatDate(this.activity,
				System.currentTimeMillis());
		this.currentDay.setText(time);
		this.currentDay.setOnClickListener(new DayClickListener(this));
		this.backButton = (ImageButton) this.rootView
				.findViewById(R.id.goto_live);
		// The go-to-live button starts disabled.
		this.backButton.setEnabled(false);
		this.backButton.setOnClickListener(new GotoLiveClickListener(this));
		this.eventPlay = this.rootView
				.findViewById(R.id.player1bar_eventplay);
		this.eventPlay.setVisibility(this.eventHidden ? View.GONE
				: View.VISIBLE);
		this.eventPlay
				.setOnClickListener(new EventPlayClickListener(this));
		this.dividerTop = this.rootView
				.findViewById(R.id.player1bar_favorites);
		this.dividerTop.setVisibility(View.VISIBLE);
		this.dividerTop
				.setOnClickListener(new FavoritesViewClickListener(this));
		this.dateText = (TextView) this.rootView
				.findViewById(R.id.player1bar_shop);
		if (AppConfig.productType == ProductType.ChangXing) {
			this.dateText.setText(this.activity.getResources().getString(
					R.string.changxing_dvr_plan_title));
		}
		if (AppConfig.enablePurchase && this.allowSwipe && this.cameraInfo.supportsPurchase()) {
			this.dateText
					.setOnClickListener(new ShopViewClickListener(this));
		} else {
			this.dateText.setVisibility(View.GONE);
		}
		this.dividerBottom = this.rootView
				.findViewById(R.id.player1bar_help);
		if (!AppConfig.enableHelp) {
			this.dividerBottom.setVisibility(View.GONE);
		} else {
			this.dividerBottom
					.setOnClickListener(new HelpViewClickListener(this));
		}
		this.faceButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_fr);
		// Two brands always get the icon without the "new" badge. Every other brand shows the
		// "new" variant when FaceManager reports a new face.
		if (AppConfig.productType == ProductType.ChangXing || AppConfig.productType==ProductType.PrivarexAli) {
			this.faceButton.setImageResource(R.drawable.btn_player_fr_not_beta);
		} else {
			this.faceButton
					.setImageResource(FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new
							: R.drawable.btn_player_fr);
		}
		if (AppConfig.supportFaceRecognition) {
			// In landscape with auto-hide, the face-recognition container is hidden. In all other
			// cases it is visible.
			this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
					!this.isLandscape || !canAutoHide() ? View.VISIBLE
							: View.GONE);
			this.rootView.findViewById(R.id.player1bar_rl_fullscreen)
					.setVisibility(View.GONE);
			this.faceButton.setOnClickListener(new FrClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_fr).setVisibility(
					View.GONE);
		}
		this.eventButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_save);
		if (AppConfig.enableEventSave) {
			// The save button starts disabled, with its listener already attached.
			this.eventButton.setEnabled(false);
			this.eventButton.setOnClickListener(new SaveClickListener(this));
		} else {
			this.rootView.findViewById(R.id.player1bar_rl_event_save)
					.setVisibility(View.GONE);
		}
		this.addEventButton = (ImageButton) this.rootView
				.findViewById(R.id.player1bar_ib_back15s);
		this.bottomActionsLayout = (LinearLayout) this.rootView
				.findViewById(R.id.player1bar_ll_playpause);

		// The play/pause row starts hidden whether or not back-15s is enabled.
		this.bottomActionsLayout.setVisibility(View.GONE);
		if (AppConfig.enableBack15s) {
			this.addEventButton.setEnabled(false);
			this.addEventButton
					.setOnClickListener(new Back15sClickListener(this));
			this.playPauseButton = (ImageButton) this.rootView
					.findViewById(R.id.player_playpause);
			// The play/pause button starts in the selected state.
			this.playPauseButton.setSelected(true);
			if (this.playPauseButton != null) {
				this.playPauseButton.requestFocus();
				this.playPauseButton.setOnClickListener(new PlayPauseClickListener(
						this));
			}

		} else {
			this.rootView.findViewById(R.id.player1bar_rl_back15s).setVisibility(
					View.GONE);
		}
		nextButton = (ImageButton) this.rootView
				.findViewById(R.id.timeline_zoom);

		nextButton.setOnClickListener(new TimelineZoomPopupClickListener(this));
		// The timeline zoom button is only kept when the bottom bar is not shown.
		if (isBottomBarShown()) {
			nextButton.setVisibility(View.GONE);
		}

		if (AppConfig.enableBitrateSwitch) {
			this.rootView.findViewById(R.id.player1_rl_hd_mask)
					.setOnClickListener(new HdMaskClickListener(this));
			((TextView) this.rootView
					.findViewById(R.id.player1_tv_current_biterate))
					.setOnClickListener(new CurrentBiterateClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_sd).setOnClickListener(
					new PowerOffModeClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_auto)
					.setOnClickListener(new AutoModeClickListener(this));
			this.rootView.findViewById(R.id.player1_tv_hd).setOnClickListener(
					new OnModeClickListener(this));
			// The selection is applied first. hideHdMask then shows the current-bitrate label and
			// hides the mask, so the label appears with the camera's mode already set.
			setBiterateSelection(this.cameraInfo.getBitrateMode());
			hideHdMask();
		} else {
			this.rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.GONE);
		}

		if (AppConfig.supportFaceRecognition) {
			this.personListLayout = (LinearLayout) this.rootView
					.findViewById(R.id.player1bar_ll_person_list);
		}

		if (AppConfig.enableTimeToggle) {
			findBarView(R.id.player1_ll_current_time).setOnClickListener(
					new TimerToggleClickListener(this));
		}

		if (h5Enabled) {
			viewPager = (ViewPager) rootView
					.findViewById(R.id.player1bar_bottom_vp_h5_pages);
			viewPager.setOnPageChangeListener(new H5PageChangeListener(this));
			viewPager.setVisibility(View.VISIBLE);
			// The adapter must be set before setCurrentItem, so the restored index has pages to
			// select.
			viewPager.setAdapter(new H5PagerAdapter(activity, this, cameraInfo));
			IOTDeviceManager.getInstance();
			// The last H5 page index is kept per device ID in IOTDeviceManager's map. The stored
			// value must be an Integer or the cast fails. With no entry, the first page is used.
			if (IOTDeviceManager.getHashMap().get(cameraInfo.getDeviceId()) != null) {
				IOTDeviceManager.getInstance();
				Logger.log("MediaPlayerController",
						"h5 index = "+ IOTDeviceManager.getHashMap().get(cameraInfo.getDeviceId()));
				IOTDeviceManager.getInstance();
				viewPager.setCurrentItem((Integer) IOTDeviceManager
						.getHashMap().get(cameraInfo.getDeviceId()));
			} else {
				viewPager.setCurrentItem(0);
			}

		}
		pauseButton =
		 (ImageButton) rootView
				.findViewById(R.id.public_player_btn_share_cancel_l);
				pauseButton.setOnClickListener(new ShowMenuClickListener(this));

		// These run last, after every field above has been assigned.
		this.resetButtonImages();
		this.bindPtzControls(this.rootView);
		this.bindActionButtons(this.rootView);
		this.updateTimelineBanner();
	}

	/**
	 * When audioEnabled is true and a controller exists, the controller is first deactivated. It
	 * is then enabled only while the bottom bar is shown, and disabled otherwise.
	 */
	final void updateAudioTalk() {
		if (this.audioEnabled) {
			if (this.audioController != null) {
				this.audioController.setActive(false);
				if (!isBottomBarShown()) {
					this.audioController.disable();
				} else {
					this.audioController.enable();
				}
			}
		}
		if (h5Enabled || isAddPopupShown()) {
			// audioTalkTips is only assigned when audio talk is enabled and the camera supports
			// audio; otherwise null is passed.
			this.initAudioTalk(this.audioTalkTips);
		}
	}

	/**
	 * The mode is matched case-insensitively: "On" selects HD, "Off" selects SD, "Auto" selects
	 * auto, and exactly one option ends up selected. Any other value, including null, leaves the
	 * label and selection unchanged.
	 */
	private void setBiterateSelection(String biterate) {
		if ("On".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_hd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Off".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_sd);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(true);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(false);
		} else if ("Auto".equalsIgnoreCase(biterate)) {
			((TextView) rootView.findViewById(R.id.player1_tv_current_biterate))
					.setText(R.string.setting_video_format_auto);
			rootView.findViewById(R.id.player1_tv_sd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_hd).setSelected(false);
			rootView.findViewById(R.id.player1_tv_auto).setSelected(true);
		}
	}

	/**
	 * Keeps the bitrate container visible, shows the mask and hides the current-bitrate label. It
	 * does nothing when bitrate switching is off, so a container hidden during init stays hidden.
	 */
	final void showHdMask() {
		if (AppConfig.enableBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_tv_current_biterate)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * The inverse of showHdMask: the mask is hidden and the current-bitrate label shown, under the
	 * same AppConfig guard.
	 */
	final void hideHdMask() {
		if (AppConfig.enableBitrateSwitch) {
			rootView.findViewById(R.id.player1_rl_biterate).setVisibility(
					View.VISIBLE);
			rootView.findViewById(R.id.player1_rl_hd_mask).setVisibility(
					View.GONE);
			rootView.findViewById(R.id.player1_tv_current_biterate)
					.setVisibility(View.VISIBLE);
		}
	}

}
