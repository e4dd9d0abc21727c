/*
 * Ties one camera's settings screen to its cloud profile and its command channel. onCreate looks
 * the camera up by the src extra and finishes at once if it is unknown; otherwise it builds the
 * views, draws greyed rows with no profile, registers the P2P, camera and firmware listeners, then
 * starts the profile load and the plan query side by side. Changes go out through
 * sendCommandWithArg, which shows the progress dialog and uses the purchase service or XMPP as
 * AppConfig chooses. Screens opened from here return through onActivityResult, which writes their
 * values into profile and redraws the rows.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.task.TimeLineSectionDeleteTask;
import com.arcsoft.closeli.update.CameraListUpdater;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.MotionRegionInfo;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

import java.util.ArrayList;

/**
 * The settings of one camera (extra "com.privarex.ipc.src"): loads the camera's profile from the
 * device cloud, shows each setting as a row, sends a change as a camera command and shows it once
 * the camera accepted it. Also removes, restarts and updates the camera. The row listeners and
 * callbacks are the CameraSettingActivity$N classes; they reach the fields below directly.
 */
public class CameraSettingActivity extends BaseActivity {
    static final String TAG = "CameraSettingActivity";

    /**
     * Looked up from CameraManager in onCreate; when it is null the activity has already finished
     * and onDestroy skips the unregistering.
     */
    CameraInfo cameraInfo;
    /**
     * Null until a load arrives through applyProfile; the drawing methods and most results return
     * early while it is null.
     */
    Profile profile;
    /**
     * From the isGateway extra, default false; setCameraPower picks the task path for a gateway
     * and the direct camera path otherwise.
     */
    boolean isGateway;
    /** Values sent and waiting for the camera's answer. */
    String deviceName;
    /**
     * The time zone returned by the time zone screen; only a non-empty one is sent as setting 18.
     */
    String timeZone;
    /**
     * The fisheye install position from the profile; 1 preselects the top item of the install
     * dialog, any other value the wall item.
     */
    int installPos;
    /**
     * The SD card record model; the record mode dialog preselects item value minus 1, clamped to
     * 0..2.
     */
    int recordModelValue;
    /**
     * Video quality level from toQualityLevel: 1 low, 2 medium, 3 high, 0 when the profile's text
     * is not recognised.
     */
    int qualityLevel;
    /**
     * Night vision as 0 off, 1 on, 2 auto, the same order as the items of the night mode choice.
     */
    int nightVisionLevel;
    /** The HD video value (1 on, 0 off, 2 auto) sent with setting 30. */
    int restartParam;
    /** The play record mode chosen (1 cloud, 2 SD card). */
    int selectedRecordMode;
    /**
     * Read once in onCreate from the array resource.
     */
    String[] clipImageLevels;
    /**
     * Kept as one list object: results replace its contents, and its size is the region count in
     * the sensitivity summary.
     */
    ArrayList<MotionRegionInfo> motionRegions = new ArrayList<MotionRegionInfo>();

    /**
     * Shared by most confirm and choice dialogs, so opening one replaces the reference to the
     * previous one.
     */
    AlertDialog dialog;
    AlertDialog alertDialog;
    AlertDialog updateDialog;
    /**
     * Used only by showMessage.
     */
    AlertDialog messageDialog;
    /**
     * Used only by the play mode dialog.
     */
    AlertDialog recordModeDialog;
    /**
     * The open dialog started by showNightVisionDialog or showRotateImageDialog; back dismisses it
     * first, and onSettingDialogClosed clears it.
     */
    BaseSettingDialog activeDialogFragment;
    SettingsDialogFragment settingsDialog;
    /**
     * When set, onActivityResult hands it the details screen's result that arrives under
     * CameraDetailsDialog.REQUEST_CODE.
     */
    CameraDetailsDialog sensitivityDialog;
    CameraSensitivityDialog qualityDialog;
    PrivateShareDialog playModeDialog;
    /**
     * Created in onCreate; applyProfile posts messages 7 and 8, the XMPP removal posts message 4
     * with a delay, and onDestroy drops anything still queued.
     */
    CameraSettingActivity$94 uiHandler;
    XmppCallback xmppCallback;
    PurchaseCallback purchaseCallback;
    /**
     * These three are kept so onDestroy can remove the very instances onCreate registered.
     */
    private CameraSettingActivity$95 p2pListener;
    private CameraSettingActivity$97 firmwareReceiver;
    private CameraSettingActivity$100 cameraListener;
    /**
     * At most one at a time: showProgress creates it only while it is null, and dismissProgress
     * sets it back to null.
     */
    private AlertDialog progressDialog;

    TextView cameraNameText;
    TextView timezonePlaceText;
    TextView installModeText;
    TextView recordModeText;
    TextView sdcardStatusText;
    TextView recordPlayModeText;
    View deviceNameItem;
    View timeZoneBlock;
    View moreButton;
    SettingItemView wifiItem;
    SettingItemView familyItem;
    SettingItemView offScheduleItem;
    SettingItemView accessItem;
    SettingItemView alertsItem;
    SettingItemView cameraDetailsItem;
    SettingItemView sensitivityItem;
    SettingItemView rebootBlock;
    SettingItemView removeCameraBlock;
    SettingItemView removeRecordedBlock;
    SettingItemView nightModeItem;
    SettingItemView videoQualityItem;
    SettingItemView autoTurnScheduleItem;
    SettingItemView cloudRecordScheduleItem;
    SettingItemView planItem;
    SettingItemView cameraSwitchItem;
    SettingItemView videoFormatItem;
    SettingItemView cameraSoundItem;
    SettingItemView ledItem;
    SettingItemView rotateCanvasItem;
    SettingItemView cloudRecordingItem;
    SettingItemView sharePublicItem;
    IndicatorStateView indicatorStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String src = getIntent().getStringExtra("com.privarex.ipc.src");
        cameraInfo = CameraManager.getInstance().getCamera(src);
        // An unknown src closes the screen before any listener is registered, which is why
        // onDestroy tests cameraInfo.
        if (cameraInfo == null) {
            Logger.log(TAG, "no camera " + src);
            finish();
            return;
        }
        isGateway = getIntent().getBooleanExtra("com.privarex.ipc.isGateway", false);
        clipImageLevels = getResources().getStringArray(R.array.setting_clip_image_levels);
        setContentView(R.layout.camera_setting);
        // The handler and both callbacks exist before any load or command can run, since
        // applyProfile posts to uiHandler and sendCommandWithArg passes the callbacks.
        uiHandler = new CameraSettingActivity$94(this);
        xmppCallback = new CameraSettingActivity$98(this);
        purchaseCallback = new CameraSettingActivity$99(this);
        // Views first: applyProfile(null) already writes the name and greys the rows.
        initViews();
        // With no profile only the name is drawn, and the camera rows stay greyed until a load
        // arrives.
        applyProfile(null);

        p2pListener = new CameraSettingActivity$95(this);
        P2pManager.addListener(p2pListener);
        cameraListener = new CameraSettingActivity$100(this);
        cameraInfo.addListener(cameraListener);
        firmwareReceiver = new CameraSettingActivity$97(this);
        IntentFilter filter = new IntentFilter("com.privarex.ipc.UpdateCameraFirmware");
        filter.addAction("com.privarex.ipc.updatefaceimprove");
        // Not exported, so the firmware and face broadcasts are received only from this app.
        registerReceiver(firmwareReceiver, filter, RECEIVER_NOT_EXPORTED);
        ArrayList<String> srcIds = new ArrayList<String>();
        srcIds.add(cameraInfo.getSrcId());
        // Asks for the status of just this one camera.
        CameraListUpdater.queryCameraStatus(srcIds, new CameraSettingActivity$96(this), true, false);

        // The profile load and the plan query run side by side, and each reports back on its own.
        refreshProfile();
        requestCloudStatus();
        // The face detection task runs only for products that support it.
        if (AppConfig.supportFaceDetection) {
            new CameraSettingActivity$44(this).execute();
        }
    }

    private void initViews() {
        // The camera must already be known here, as several rows below choose their listener or
        // visibility from cameraInfo.
        cameraNameText = (TextView) findViewById(R.id.camera_setting_tv_name);
        deviceNameItem = findViewById(R.id.camera_setting_ll_name);
        deviceNameItem.setOnClickListener(new CameraSettingActivity$19(this));
        moreButton = findViewById(R.id.camera_setting_tv_more);
        moreButton.setOnClickListener(new CameraSettingActivity$29(this));
        indicatorStateView = (IndicatorStateView) findViewById(R.id.camera_setting_indicator);

        cameraSwitchItem = (SettingItemView) findViewById(R.id.camera_setting_siv_camera_switch);
        // Products that show one fixed title use the plain switch listener; the others warn first
        // when a turn on/off schedule is active.
        cameraSwitchItem.setOnCheckedChangeListener(AppConfig.useBlockCameraTitle
                ? new CameraSettingActivity$41(this) : new CameraSettingActivity$52(this));
        SettingItemView nameRow = (SettingItemView) findViewById(R.id.camera_setting_siv_name);
        nameRow.setOnClickListener(new CameraSettingActivity$34(this, nameRow));
        cameraDetailsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_details);
        cameraDetailsItem.setOnClickListener(new CameraSettingActivity$24(this));
        timeZoneBlock = findViewById(R.id.camera_setting_ll_time_zone);
        timeZoneBlock.setOnClickListener(new CameraSettingActivity$30(this));
        timezonePlaceText = (TextView) findViewById(R.id.camera_setting_tv_time_zone);
        wifiItem = (SettingItemView) findViewById(R.id.camera_setting_siv_wifi);
        wifiItem.setOnClickListener(new CameraSettingActivity$20(this));

        videoFormatItem = (SettingItemView) findViewById(R.id.camera_setting_siv_hd);
        videoFormatItem.setOnCheckedChangeListener(new CameraSettingActivity$16(this));
        videoQualityItem = (SettingItemView) findViewById(R.id.camera_setting_siv_quality);
        videoQualityItem.setOnClickListener(new CameraSettingActivity$17(this));
        // The quality row is hidden unless the product supports video quality; its listener is set
        // anyway.
        videoQualityItem.setVisibility(AppConfig.supportVideoQuality ? View.VISIBLE : View.GONE);
        cameraSoundItem = (SettingItemView) findViewById(R.id.camera_setting_siv_microphone);
        cameraSoundItem.setOnCheckedChangeListener(new CameraSettingActivity$18(this));
        ledItem = (SettingItemView) findViewById(R.id.camera_setting_siv_led);
        ledItem.setOnCheckedChangeListener(new CameraSettingActivity$21(this));
        nightModeItem = (SettingItemView) findViewById(R.id.camera_setting_siv_night_mode);
        // The custom layout offers the night vision dialog with its own result; the standard one
        // a plain choice.
        nightModeItem.setOnClickListener(AppConfig.customSettingLayout
                ? new CameraSettingActivity$45(this) : new CameraSettingActivity$22(this));
        rotateCanvasItem = (SettingItemView) findViewById(R.id.camera_setting_siv_rotate);
        rotateCanvasItem.setOnCheckedChangeListener(new CameraSettingActivity$23(this));
        // The rotate row reacts both to its switch and to a tap on the row itself.
        rotateCanvasItem.setOnClickListener(new CameraSettingActivity$46(this));
        SettingItemView buzzerRow = (SettingItemView) findViewById(R.id.camera_setting_siv_buzzer);
        buzzerRow.setOnCheckedChangeListener(new CameraSettingActivity$49(this));
        // The buzzer row is shown only with the custom layout.
        buzzerRow.setVisibility(AppConfig.customSettingLayout ? View.VISIBLE : View.GONE);

        alertsItem = (SettingItemView) findViewById(R.id.camera_setting_siv_alerts);
        alertsItem.setOnClickListener(new CameraSettingActivity$15(this));
        sensitivityItem = (SettingItemView) findViewById(R.id.camera_setting_siv_sensitivity);
        sensitivityItem.setOnClickListener(new CameraSettingActivity$25(this));
        accessItem = (SettingItemView) findViewById(R.id.camera_setting_siv_access);
        accessItem.setOnClickListener(new CameraSettingActivity$14(this));
        // The access row is shown only when face recognition is supported.
        accessItem.setVisibility(AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
        offScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_schedule);
        offScheduleItem.setOnClickListener(new CameraSettingActivity$63(this));
        autoTurnScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_auto_turn);
        autoTurnScheduleItem.setOnClickListener(new CameraSettingActivity$71(this));
        // Exactly one of the two schedule rows is visible: the auto turn row with
        // supportAutoTurnSchedule, the off schedule row without it.
        offScheduleItem.setVisibility(AppConfig.supportAutoTurnSchedule ? View.GONE : View.VISIBLE);
        autoTurnScheduleItem.setVisibility(AppConfig.supportAutoTurnSchedule ? View.VISIBLE : View.GONE);
        cloudRecordingItem = (SettingItemView) findViewById(R.id.camera_setting_siv_cloud_recording);
        cloudRecordingItem.setOnCheckedChangeListener(new CameraSettingActivity$82(this));
        cloudRecordScheduleItem = (SettingItemView) findViewById(R.id.camera_setting_siv_cloud_schedule);
        cloudRecordScheduleItem.setOnClickListener(new CameraSettingActivity$93(this));

        familyItem = (SettingItemView) findViewById(R.id.camera_setting_siv_family);
        familyItem.setOnClickListener(new CameraSettingActivity$26(this));
        sharePublicItem = (SettingItemView) findViewById(R.id.camera_setting_siv_share_public);
        sharePublicItem.setOnCheckedChangeListener(new CameraSettingActivity$27(this));
        sharePublicItem.setVisibility(AppConfig.shareEnabled ? View.VISIBLE : View.GONE);
        planItem = (SettingItemView) findViewById(R.id.camera_setting_siv_plan);
        // The plan row gets $12 only when DVR is enabled and the camera can be edited, and $13 in
        // every other case.
        planItem.setOnClickListener(AppConfig.dvrEnabled && cameraInfo.canEdit()
                ? new CameraSettingActivity$12(this) : new CameraSettingActivity$13(this));
        findViewById(R.id.camera_setting_siv_clip_setting).setOnClickListener(new CameraSettingActivity$10(this));
        findViewById(R.id.camera_setting_siv_clip_images).setOnClickListener(new CameraSettingActivity$11(this));
        findViewById(R.id.camera_setting_siv_monitor).setOnClickListener(new CameraSettingActivity$50(this));

        installModeText = (TextView) findViewById(R.id.camera_setting_tv_install_mode);
        findViewById(R.id.camera_setting_ll_install_mode).setOnClickListener(new CameraSettingActivity$35(this));
        recordModeText = (TextView) findViewById(R.id.camera_setting_tv_record_mode);
        findViewById(R.id.camera_setting_ll_record_mode).setOnClickListener(new CameraSettingActivity$37(this));
        sdcardStatusText = (TextView) findViewById(R.id.camera_setting_tv_sdcard_status);
        // The SD card status row gets a different listener for a hemu device.
        findViewById(R.id.camera_setting_ll_sdcard_status).setOnClickListener(cameraInfo.isHemuDevice()
                ? new CameraSettingActivity$2(this) : new CameraSettingActivity$36(this));
        recordPlayModeText = (TextView) findViewById(R.id.camera_setting_tv_play_mode);
        findViewById(R.id.camera_setting_ll_play_mode).setOnClickListener(new CameraSettingActivity$38(this));
        // The whole SD card block is hidden unless the camera has local storage.
        findViewById(R.id.camera_setting_ll_sdcard).setVisibility(cameraInfo.isLocalStorage() ? View.VISIBLE : View.GONE);

        // One listener serves both the open and the close log rows.
        CameraSettingActivity$33 logListener = new CameraSettingActivity$33(this);
        findViewById(R.id.camera_setting_rl_open_log).setOnClickListener(logListener);
        findViewById(R.id.camera_setting_rl_close_log).setOnClickListener(logListener);
        // The log block is visible only while Logger reports debug.
        findViewById(R.id.camera_setting_ll_log).setVisibility(Logger.isDebug() ? View.VISIBLE : View.GONE);
        rebootBlock = (SettingItemView) findViewById(R.id.camera_setting_siv_reboot);
        rebootBlock.setOnClickListener(new CameraSettingActivity$31(this));
        removeRecordedBlock = (SettingItemView) findViewById(R.id.camera_setting_siv_remove_recorded);
        removeRecordedBlock.setOnClickListener(new CameraSettingActivity$28(this));
        removeCameraBlock = (SettingItemView) findViewById(R.id.camera_setting_siv_remove_camera);
        removeCameraBlock.setOnClickListener(new CameraSettingActivity$32(this));
        // Name and indicator come from cameraInfo, so they show before any profile exists.
        cameraNameText.setText(cameraInfo.getName());
        indicatorStateView.update(cameraInfo.getIndicatorState());
    }

    @Override
    protected void onDestroy() {
        // Skipped when onCreate finished early, because nothing was registered then.
        if (cameraInfo != null) {
            P2pManager.removeListener(p2pListener);
            cameraInfo.removeListener(cameraListener);
            unregisterReceiver(firmwareReceiver);
            // Drops pending messages, such as the delayed message 4, so none is handled after the
            // activity is gone.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Runs in both cases so no progress dialog stays shown over a destroyed activity.
        dismissProgress();
        super.onDestroy();
    }

    // ---- profile and state ----

    /** Loads the profile from the cloud; $43 applies it. */
    void refreshProfile() {
        // Progress shows first; each call starts a new load task, so two calls run two loads.
        showProgress();
        new CameraSettingActivity$43(this).execute();
    }

    /** Takes the loaded profile (null: none) and draws every row from it. */
    void applyProfile(Profile p) {
        // Stored even when null, so a null load clears the previous profile.
        profile = p;
        if (p != null) {
            // The dialog fields start from the loaded values, so a dialog opened now preselects
            // what the camera has.
            nightVisionLevel = p.iNightVision;
            restartParam = p.iHDVideo;
            installPos = p.iFisheyeInstallPos;
            // The play mode comes from cameraInfo, not from the profile.
            selectedRecordMode = cameraInfo.getPlayRecordMode();
            qualityLevel = toQualityLevel(p.sVideoQuality);
            // Without SD card data recordModelValue keeps its previous value.
            if (p.cSDCard != null) {
                recordModelValue = p.cSDCard.recordModel;
            }
            // Messages 7 and 8 are posted only when a profile arrived.
            uiHandler.sendEmptyMessage(7);
            uiHandler.sendEmptyMessage(8);
        }
        refreshSettingViews();
        // Rows are usable only with a profile and an online camera; an online camera whose load
        // failed stays greyed.
        applyEnableState(p != null && cameraInfo.isOnline());
        updateMenuState();
    }

    /** Draws the rows from the profile and the camera. */
    void refreshSettingViews() {
        // The name is drawn even before a profile exists; everything below needs one.
        cameraNameText.setText(cameraInfo.getName());
        Profile p = profile;
        if (p == null) {
            return;
        }
        cameraSwitchItem.setChecked(p.iStatus == 1, false);
        // With useBlockCameraTitle the title is fixed; otherwise status 1 shows the on title and
        // any other status the off title.
        cameraSwitchItem.setTitleText(getString(AppConfig.useBlockCameraTitle ? R.string.setting_block_camera_xunpuyi
                : p.iStatus == 1 ? R.string.setting_camera_on : R.string.setting_camera_off));
        // An empty or missing time zone shows empty text instead of a display name.
        timezonePlaceText.setText(TextUtils.isEmpty(p.sTimeZone) ? "" : TimeZoneUtils.getDisplayName(this, p.sTimeZone));
        wifiItem.setSubtitleText(p.sWifiNetWork);
        videoFormatItem.setChecked(p.iHDVideo == 1, false);
        videoQualityItem.setSubtitleText(getQualityText(qualityLevel));
        // The sound switch is checked when iVolumeMute is 1, the value onActivityResult writes
        // when the sound screen reports sound on.
        cameraSoundItem.setChecked(p.iVolumeMute == 1, false);
        // Setting 19 (status light) comes back in the profile's image flag.
        ledItem.setChecked(p.bImage, false);
        // Night vision 0 shows off, 1 shows on, and any other value, such as 2, shows auto.
        nightModeItem.setSubtitleText(getString(p.iNightVision == 0 ? R.string.setting_off
                : p.iNightVision == 1 ? R.string.setting_on : R.string.setting_auto));
        // Only exactly 180 degrees counts as rotated.
        rotateCanvasItem.setChecked(p.iCameraImageRotate == 180, false);
        boolean cloudOn = p.iCloudRecord == 1;
        cloudRecordingItem.setChecked(cloudOn, false);
        // The cloud schedule row appears only with cloud recording on and schedule support
        // reported by the camera.
        cloudRecordScheduleItem.setVisibility(cloudOn && p.cSupport != null && p.cSupport.m_scheduleCloudRecord
                ? View.VISIBLE : View.GONE);
        upDateScheduleDialog(cloudRecordScheduleItem, p.cScheduleCloudRecord);
        // Both turn on/off rows draw from the same cScheduleTurnOff; only one of them is visible.
        upDateScheduleDialog(autoTurnScheduleItem, p.cScheduleTurnOff);
        upDateScheduleDialog(offScheduleItem, p.cScheduleTurnOff);
        // On when any one of motion, sound or face detection is on.
        alertsItem.setSubtitleText(getString(p.bMotionDetection || p.bSoundDetection || p.bFaceDetection
                ? R.string.setting_on : R.string.setting_off));
        // Shown only when the whole support chain is present and motion sensitivity is marked
        // supported.
        sensitivityItem.setVisibility(p.cSupport != null && p.cSupport.motionSensitivity != null
                && p.cSupport.motionSensitivity.support ? View.VISIBLE : View.GONE);
        updateMotionSummary();
        // Position 1 reads as top and anything else as wall; the row is hidden when the position
        // is 0 or less, even if the product supports it.
        installModeText.setText(p.iFisheyeInstallPos == 1 ? R.string.setting_install_mode_top : R.string.setting_install_mode_wall);
        findViewById(R.id.camera_setting_ll_install_mode).setVisibility(AppConfig.supportFisheyeInstall
                && p.iFisheyeInstallPos > 0 ? View.VISIBLE : View.GONE);
        // Mode 2 reads as SD card, any other value as cloud.
        recordPlayModeText.setText(cameraInfo.getPlayRecordMode() == 2
                ? R.string.setting_block_eye_plus_sd_card_see_record_model_with_sd_card
                : R.string.setting_block_eye_plus_sd_card_see_record_model_with_cloud);
        // Both snapshot rows need a non-empty timing level.
        boolean snapshots = !TextUtils.isEmpty(p.sImageTimingLevel);
        findViewById(R.id.camera_setting_siv_clip_setting).setVisibility(snapshots ? View.VISIBLE : View.GONE);
        findViewById(R.id.camera_setting_siv_clip_images).setVisibility(snapshots ? View.VISIBLE : View.GONE);
        // The monitor row needs PTZ lens data and at least one preset.
        findViewById(R.id.camera_setting_siv_monitor).setVisibility(p.cDeviceLensPTZ != null
                && cameraInfo.getPresetCount() > 0 ? View.VISIBLE : View.GONE);
        // Firmware and light state are redrawn last, after the profile fields they read.
        refreshCameraInfo();
    }

    /** Rows that need the camera are usable (not selected) only while it is reachable. */
    void applyEnableState(boolean enabled) {
        View[] rows = {cameraSwitchItem, deviceNameItem, cameraDetailsItem, timeZoneBlock, wifiItem,
                videoFormatItem, videoQualityItem, cameraSoundItem, ledItem, nightModeItem, rotateCanvasItem,
                alertsItem, sensitivityItem, accessItem, offScheduleItem, autoTurnScheduleItem,
                cloudRecordingItem, cloudRecordScheduleItem, rebootBlock};
        // A greyed row is marked selected and drawn at 0.5 alpha; a usable row is unselected at
        // full alpha.
        for (View row : rows) {
            row.setSelected(!enabled);
            row.setAlpha(enabled ? 1f : 0.5f);
        }
        // An own camera can be removed and its recordings deleted while it is offline too.
        boolean own = cameraInfo.canEdit();
        // Only the selected state changes for these three, following ownership and not the enabled
        // argument; their alpha is left as it is.
        familyItem.setSelected(!own);
        removeRecordedBlock.setSelected(!own);
        sharePublicItem.setSelected(!own);
    }

    /** The "more" button offers restart and removal, so it needs an own camera. */
    void updateMenuState() {
        moreButton.setEnabled(cameraInfo.canEdit());
    }

    /**
     * The firmware row follows the camera's last update check; the status light header follows
     * setting 19 once the profile is loaded (a light that is on shows as the camera reports it).
     */
    void refreshCameraInfo() {
        // An empty subtitle when no new firmware is known.
        rebootBlock.setSubtitleText(cameraInfo.hasNewFirmware() ? getString(R.string.update_available) : "");
        int light = cameraInfo.getIndicatorState();
        // Without a profile the camera's own state is shown; with one, image flag off gives 0 and
        // on gives at least 1, so a reported 0 becomes 1 and a reported 2 stays 2.
        indicatorStateView.update(profile == null ? light : !profile.bImage ? 0 : Math.max(light, 1));
    }

    /** After the camera was turned on or off by hand, its turn on/off schedule row is redrawn. */
    void checkSchduleExcute(Profile p) {
        Logger.log(TAG, "camera status " + p.iStatus + " set by hand");
        // Only the off schedule row is redrawn here, not the auto turn row.
        upDateScheduleDialog(offScheduleItem, p.cScheduleTurnOff);
    }

    /** Shows on a schedule row how many of its entries are on. */
    void upDateScheduleDialog(SettingItemView item, Profile.Schedule schedule) {
        ValueInfo[] list = schedule == null ? null : schedule.valueList;
        // A missing schedule, a missing list and an empty list all show the no-schedule text.
        if (list == null || list.length == 0) {
            item.setSubtitleText(getString(R.string.setting_schedule_no_schedule));
            return;
        }
        int on = 0;
        // Null entries are not counted as on but still count in the total: three entries, one on
        // and one null, give (1, 3).
        for (ValueInfo v : list) {
            if (v != null && v.bStatus) {
                on++;
            }
        }
        item.setSubtitleText(getString(R.string.setting_schedule_count, on, list.length));
    }

    void updateFaceSubtitle() {
        // Replaces the on/off alerts text; the next refreshSettingViews writes on/off again.
        alertsItem.setSubtitleText(getString(R.string.setting_alerts_faces_known));
    }

    /** Shows the motion and sound sensitivity and the number of motion regions. */
    void updateMotionSummary() {
        if (profile == null) {
            return;
        }
        // Passes the motion and sound values (such as 33 or 67), not the levels, then the region
        // count.
        sensitivityItem.setSubtitleText(getString(R.string.setting_sensitivity_summary,
                profile.iMotionSensitivity, profile.iSoundSensitivity, motionRegions.size()));
    }

    /** HD changes restart the camera's stream: asks first unless the product skips the question. */
    void updateHdSetting() {
        if (AppConfig.skipRestartDialog) {
            // With the skip flag the change goes out at once as setting 30 with restartParam, and
            // no question is asked.
            sendCommand(30, restartParam);
            return;
        }
        // Not cancelable, so back or an outside tap can't close it; OK or cancel must be chosen.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.heads_up)
                .setMessage(R.string.restart_camera_warning)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$57(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$56(this))
                .setCancelable(false).create();
        dialog.show();
    }

    /** Delete all recordings of the camera (the confirm of the delete dialog). */
    void fetchCameraDetails() {
        showProgress();
        // Progress covers the delete; the task gets both the src id and the camera object.
        new TimeLineSectionDeleteTask(cameraInfo.getSrcId(), cameraInfo, new CameraSettingActivity$88(this)).execute();
    }

    /** Refreshes the camera's plan from the cloud and shows it on the plan row. */
    void requestCloudStatus() {
        // Read on the UI thread, so the worker thread never touches cameraInfo.
        final String src = cameraInfo.getSrcId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a plain thread; its result goes back to the UI thread
                // because onCloudStatus changes views and cameraInfo.
                final DeviceInfo info = PurchaseManager.requestCameraInfo(src, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onCloudStatus(info);
                    }
                });
            }
        }).start();
    }

    private void onCloudStatus(DeviceInfo info) {
        // The thread may finish after the screen closed; then nothing is shown.
        if (isFinishing()) {
            return;
        }
        // A failed request offers a retry dialog and stops here.
        if (info == null) {
            dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_plan_load_failed)
                    .setPositiveButton(R.string.try_again, new CameraSettingActivity$73(this))
                    .setNegativeButton(R.string.cancel, new CameraSettingActivity$74(this)).create();
            dialog.show();
            return;
        }
        // The camera is updated only when the device info converts to a camera; otherwise the old
        // data stay.
        CameraInfo fresh = CameraInfo.fromDeviceInfo(info, null);
        if (fresh != null) {
            cameraInfo.update(fresh, null);
        }
        // Cloud storage shows its DVR days, anything else the no-plan text.
        planItem.setSubtitleText(cameraInfo.isCloudStorage()
                ? getString(R.string.setting_plan_days, cameraInfo.getDvrDays()) : getString(R.string.setting_plan_none));
        // The renewal prompt needs all three: an expired DVR, an own camera and the prompt enabled
        // for the product.
        if (cameraInfo.isDvrExpired() && cameraInfo.canEdit() && AppConfig.dvrPromptEnabled) {
            dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_plan_expired)
                    .setPositiveButton(R.string.setting_plan_renew, new CameraSettingActivity$54(this))
                    .setNegativeButton(R.string.cancel, new CameraSettingActivity$55(this)).create();
            dialog.show();
        }
    }

    // ---- commands ----

    /** Sets setting sub of the camera (command 1793); the answer comes to $99 or $98. */
    void sendCommand(int sub, Object value) {
        sendCommandWithArg(1793, sub, value);
    }

    void sendCommandWithArg(int command, int sub, Object value) {
        // Progress opens before the request and stays until dismissProgress runs.
        showProgress();
        // The flag picks the purchase service with purchaseCallback or XMPP with xmppCallback;
        // both get the same command, sub and value.
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), command, sub, value, purchaseCallback);
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(command, sub, value), xmppCallback);
        }
    }

    /** Sends the night vision mode the dialog chose (the sensitivities stay as the camera has them). */
    void sendNightVision(Profile p) {
        // The field is set first, so it holds the mode that was sent.
        nightVisionLevel = p.iNightVision;
        sendCommand(21, nightVisionLevel);
    }

    /** Sends the image rotation the dialog chose (0 or 180). */
    void sendRotation(Profile p) {
        sendCommand(23, p.iCameraImageRotate);
    }

    /** Removes the camera from the account (a gateway first leaves the device cloud). */
    void setCameraPower(boolean keepCloudVideo) {
        // One progress dialog covers both the gateway and the direct path.
        showProgress();
        if (isGateway) {
            new CameraSettingActivity$89(this, cameraInfo.getDeviceId(), keepCloudVideo).execute();
        } else {
            sendPowerToCamera(keepCloudVideo);
        }
    }

    void sendPowerToCamera(boolean keepCloudVideo) {
        if (AppConfig.usePurchaseService) {
            new CameraSettingActivity$90(this, keepCloudVideo).execute();
        } else {
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(2304, -1), xmppCallback);
            // Without an answer within a minute the camera counts as removed ($94).
            uiHandler.sendEmptyMessageDelayed(4, 60000L);
        }
    }

    /** Tells the other screens that the camera is gone, and closes. */
    void broadcastDeleteCamera() {
        Intent intent = new Intent("com.privarex.ipc.DeleteCamera");
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.devicename", cameraInfo.getName());
        // finish follows the broadcast, so the screen closes whatever the receivers do.
        sendBroadcast(intent);
        finish();
    }

    void sendVideoDefinitionSettingBroadcast(int value) {
        // Carries the camera's src id and the new value under the VideoDefinition key.
        Intent intent = new Intent("com.privarex.ipc.VideoDefinitionSetting");
        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
        intent.putExtra("com.privarex.ipc.VideoDefinition", value);
        sendBroadcast(intent);
    }

    /** The camera accepted the restart: it goes offline until it is back. */
    void onFinishCheck() {
        showToastRes(R.string.setting_reboot_started);
        // All camera rows are greyed at once; in this class, applyProfile with an online camera is
        // what makes them usable again.
        applyEnableState(false);
    }

    /** A LAN camera keeps its access settings on the camera itself. */
    void handleDirectAccess() {
        showMessage(R.string.setting_access_lan_camera);
    }

    // ---- dialogs ----

    void showProgress() {
        // The null test keeps a single dialog; a finishing activity gets none.
        if (progressDialog == null && !isFinishing()) {
            progressDialog = DialogBuilder.newBuilder(this).setMessage(R.string.connecting_message)
                    .setCancelable(false).create();
            progressDialog.show();
        }
    }

    void dismissProgress() {
        if (progressDialog != null) {
            // Nulling lets the next showProgress create a fresh dialog.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** A row that can't be used now (camera offline or busy). */
    void showOperationFailed() {
        showToastRes(R.string.setting_operation_failed);
    }

    void showLoadFailed() {
        dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_loading_profile_failed)
                .setPositiveButton(R.string.try_again, new CameraSettingActivity$53(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$51(this)).create();
        dialog.show();
    }

    void showMessage(int resId) {
        // Each call replaces messageDialog with a new dialog.
        messageDialog = DialogBuilder.newBuilder(this).setMessage(resId)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$101(this)).create();
        messageDialog.show();
    }

    void showToastRes(int resId) {
        // The application context keeps the toast independent of this activity's lifetime.
        DeviceUtils.showToast(getApplicationContext(), resId);
    }

    void showWifiChangeTip() {
        showMessage(R.string.change_wifi_network_tip);
    }

    void showMorePopup(View anchor) {
        View content = LayoutInflater.from(this).inflate(R.layout.camera_setting_more_popup, null);
        // Half the screen width, as tall as its content, and focusable.
        PopupWindow window = new PopupWindow(content, getResources().getDisplayMetrics().widthPixels / 2,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.camera_setting_more_remove_recorded).setOnClickListener(new CameraSettingActivity$39(this, window));
        content.findViewById(R.id.camera_setting_more_reboot).setOnClickListener(new CameraSettingActivity$40(this, window));
        content.findViewById(R.id.camera_setting_more_remove_camera).setOnClickListener(new CameraSettingActivity$42(this, window));
        window.setAnimationStyle(R.style.PopupWindowAnim);
        // Pinned to the top end of the screen and shifted down by the anchor's bottom edge.
        window.showAtLocation(anchor, Gravity.TOP | Gravity.END, 0, anchor.getBottom());
    }

    void showInstallModeDialog() {
        // Item 0 is top and 1 is wall; position 1 preselects 0, any other position 1.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_install_mode)
                .setSingleChoiceItems(new String[] {getString(R.string.setting_install_mode_top),
                        getString(R.string.setting_install_mode_wall)}, installPos == 1 ? 0 : 1,
                        new CameraSettingActivity$6(this))
                .setPositiveButton(R.string.ok, new CameraSettingActivity$5(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$4(this)).create();
        dialog.show();
    }

    void showRecordModeDialog() {
        // Model 1 preselects none, 2 event, 3 continuous; out-of-range values are clamped, so 0
        // gives item 0 and 7 gives item 2.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_record_mode)
                .setSingleChoiceItems(new String[] {getString(R.string.setting_record_mode_none),
                        getString(R.string.setting_record_mode_event), getString(R.string.setting_record_mode_continuous)},
                        Math.max(0, Math.min(2, recordModelValue - 1)), new CameraSettingActivity$9(this))
                .setPositiveButton(R.string.ok, new CameraSettingActivity$8(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$7(this)).create();
        dialog.show();
    }

    void showPlayModeDialog() {
        // Reset from the camera on each open, so a choice left unconfirmed earlier is dropped.
        selectedRecordMode = cameraInfo.getPlayRecordMode();
        // Mode 2 preselects the SD card item, any other mode the cloud item.
        recordModeDialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_play_mode)
                .setSingleChoiceItems(new String[] {getString(R.string.setting_block_eye_plus_sd_card_see_record_model_with_cloud),
                        getString(R.string.setting_block_eye_plus_sd_card_see_record_model_with_sd_card)},
                        selectedRecordMode == 2 ? 1 : 0, new CameraSettingActivity$3(this))
                .setPositiveButton(R.string.ok, new CameraSettingActivity$103(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$102(this)).create();
        recordModeDialog.show();
    }

    void showNightModeChoice() {
        // Without a profile the choice starts at off; the value is the item index directly, so
        // 0..2 map to off, on, auto.
        nightVisionLevel = profile != null ? profile.iNightVision : 0;
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_night_mode)
                .setSingleChoiceItems(new String[] {getString(R.string.setting_off), getString(R.string.setting_on),
                        getString(R.string.setting_auto)}, nightVisionLevel, new CameraSettingActivity$62(this))
                .setPositiveButton(R.string.ok, new CameraSettingActivity$61(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$58(this)).create();
        dialog.show();
    }

    void showNightVisionDialog() {
        // The values parallel the items, so the chosen item maps to 0, 1 or 2.
        Bundle args = new Bundle();
        args.putInt(SettingChoiceDialog.KEY_TITLE, R.string.setting_night_mode);
        args.putStringArray(SettingChoiceDialog.KEY_ITEMS, new String[] {getString(R.string.setting_off),
                getString(R.string.setting_on), getString(R.string.setting_auto)});
        args.putIntArray(SettingChoiceDialog.KEY_VALUES, new int[] {0, 1, 2});
        args.putInt(SettingChoiceDialog.KEY_CURRENT, profile != null ? profile.iNightVision : 0);
        args.putString(SettingChoiceDialog.KEY_RESULT, "com.privarex.ipc.NightVisionStatus");
        // Kept in activeDialogFragment so back can close it; the arguments are set before
        // showDialog is called.
        activeDialogFragment = new SettingChoiceDialog(new CameraSettingActivity$47(this), this);
        activeDialogFragment.setArguments(args);
        activeDialogFragment.showDialog();
    }

    void showRotateImageDialog() {
        Bundle args = new Bundle();
        args.putInt(SettingChoiceDialog.KEY_TITLE, R.string.setting_rotate_image);
        args.putStringArray(SettingChoiceDialog.KEY_ITEMS, new String[] {getString(R.string.setting_rotate_normal),
                getString(R.string.setting_rotate_upside_down)});
        // The two items map to the angles 0 and 180 that refreshSettingViews tests.
        args.putIntArray(SettingChoiceDialog.KEY_VALUES, new int[] {0, 180});
        args.putInt(SettingChoiceDialog.KEY_CURRENT, profile != null ? profile.iCameraImageRotate : 0);
        args.putString(SettingChoiceDialog.KEY_RESULT, "com.privarex.ipc.RotateImageAngle");
        activeDialogFragment = new SettingChoiceDialog(new CameraSettingActivity$48(this), this);
        activeDialogFragment.setArguments(args);
        activeDialogFragment.showDialog();
    }

    void showVideoQualityChoice() {
        // Items run high to low, so the index is 3 minus the level: level 3 gives 0, level 1 gives
        // 2, and level 0 checks nothing (-1).
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_video_quality)
                .setSingleChoiceItems(new String[] {getString(R.string.setting_high), getString(R.string.setting_medium),
                        getString(R.string.setting_low)}, qualityLevel >= 1 && qualityLevel <= 3 ? 3 - qualityLevel : -1,
                        new CameraSettingActivity$66(this))
                .setPositiveButton(R.string.ok, new CameraSettingActivity$65(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$58(this)).create();
        dialog.show();
    }

    void confirmRestartCamera() {
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.heads_up).setMessage(R.string.restart_camera_warning)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$59(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$69(this)).create();
        dialog.show();
    }

    void confirmRotate() {
        // Not cancelable: only OK or cancel closes it.
        dialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_rotate_image)
                .setMessage(R.string.setting_rotate_confirm).setCancelable(false)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$68(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$67(this)).create();
        dialog.show();
    }

    void confirmSoundOff() {
        // Held in alertDialog, not dialog, so it does not replace another open dialog's reference.
        alertDialog = DialogBuilder.newBuilder(this).setTitle(R.string.setting_camera_sound)
                .setMessage(R.string.setting_camera_sound_offtip1).setCancelable(false)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$87(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$86(this)).create();
        alertDialog.show();
    }

    void confirmPublicShare() {
        dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_share_public_confirm).setCancelable(false)
                .setPositiveButton(R.string.ok, new CameraSettingActivity$85(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$84(this)).create();
        dialog.show();
    }

    void confirmRemoveRecorded() {
        // Cancel uses the same $74 listener as the failed plan query dialog.
        dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_remove_recorded_confirm)
                .setPositiveButton(R.string.delete, new CameraSettingActivity$70(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$74(this)).create();
        dialog.show();
    }

    /**
     * Removing a camera whose recordings are kept under a plan needs a tick ("I understand") before
     * the confirm button works; other cameras ask once.
     */
    void confirmRemoveCamera() {
        if (cameraInfo.isCloudStorage()) {
            dialog = createTickDialog(R.string.setting_remove_camera_plan_tip, new CameraSettingActivity$77(this))
                    .setPositiveButton(R.string.setting_remove_camera, new CameraSettingActivity$79(this))
                    .setNegativeButton(R.string.cancel, new CameraSettingActivity$83(this)).create();
            dialog.show();
            // getButton is called after show, when the buttons exist; the confirm starts disabled.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            return;
        }
        // Without cloud storage a single confirmation naming the camera is enough.
        dialog = DialogBuilder.newBuilder(this).setMessage(getString(R.string.setting_remove_camera_confirm, cameraInfo.getName()))
                .setPositiveButton(R.string.setting_remove_camera, new CameraSettingActivity$76(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$78(this)).create();
        dialog.show();
    }

    /** The camera has a service: removing it cancels the service; its recordings may be kept. */
    void confirmCancelService() {
        dialog = createTickDialog(R.string.setting_cancel_service_tip, new CameraSettingActivity$72(this))
                .setPositiveButton(R.string.setting_remove_delete_recordings, new CameraSettingActivity$81(this))
                .setNeutralButton(R.string.setting_remove_keep_recordings, new CameraSettingActivity$80(this))
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$75(this)).create();
        dialog.show();
        // Only the delete button starts disabled; keep and cancel work at once.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    private AlertDialog.Builder createTickDialog(int messageId, android.widget.CompoundButton.OnCheckedChangeListener listener) {
        // Returns a builder without buttons so each caller adds its own; it is not cancelable.
        View content = LayoutInflater.from(this).inflate(R.layout.camera_setting_tick_dialog, null);
        ((TextView) content.findViewById(R.id.camera_setting_tick_dialog_message)).setText(messageId);
        ((CheckBox) content.findViewById(R.id.camera_setting_tick_dialog_check)).setOnCheckedChangeListener(listener);
        return DialogBuilder.newBuilder(this).setView(content).setCancelable(false);
    }

    /** Restart, or the firmware update when one is offered. */
    void showRebootDialog() {
        // An available update takes the place of the restart question entirely.
        if (cameraInfo.isUpdatable()) {
            updateDialog = DialogBuilder.newBuilder(this).setTitle(R.string.update_camera)
                    .setMessage(getString(R.string.update_available_fw_app, cameraInfo.getName()))
                    .setPositiveButton(R.string.update, new CameraSettingActivity$91(this))
                    .setNegativeButton(R.string.cancel, new CameraSettingActivity$92(this)).create();
            updateDialog.show();
            return;
        }
        dialog = DialogBuilder.newBuilder(this).setMessage(R.string.setting_reboot_confirm)
                .setPositiveButton(R.string.setting_reboot, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Closed and cleared before sending, so only the progress dialog stays on
                        // screen.
                        d.dismiss();
                        dialog = null;
                        // Restart goes out as command 1829 with sub -1 and value 1, not through
                        // sendCommand's 1793.
                        sendCommandWithArg(1829, -1, 1);
                    }
                })
                .setNegativeButton(R.string.cancel, new CameraSettingActivity$69(this)).create();
        dialog.show();
    }

    /** A dialog closed: redraw the rows it may have changed. */
    void onSettingDialogClosed() {
        // Cleared first so back no longer targets the closed dialog.
        activeDialogFragment = null;
        refreshSettingViews();
    }

    void prepareDialogClose() {
        // The decor view lets the keyboard be hidden whichever field had focus.
        DeviceUtils.hideKeyboard(this, getWindow().getDecorView());
    }

    // ---- results of the screens opened from here ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, missing data and results without an action are all ignored.
        if (resultCode != RESULT_OK || data == null || data.getAction() == null) {
            return;
        }
        String action = data.getAction();
        // This request code goes only to sensitivityDialog and only with the details action; other
        // actions under it are dropped.
        if (requestCode == CameraDetailsDialog.REQUEST_CODE) {
            if (sensitivityDialog != null && "com.privarex.ipc.ResultActionCameraDetals".equals(action)) {
                sensitivityDialog.deliver(data.getExtras());
            }
            return;
        }
        // Stored in timeZone and sent as setting 18 unless empty; this path returns before the
        // redraw.
        if ("com.privarex.ipc.ResultActionTimezone".equals(action)) {
            timeZone = data.getStringExtra("com.privarex.ipc.timezone");
            if (!TextUtils.isEmpty(timeZone)) {
                sendCommand(18, timeZone);
            }
            return;
        }
        if ("com.privarex.ipc.ResultActionDeviceName".equals(action)) {
            // The name screen renamed the camera already.
            deviceName = data.getStringExtra("com.privarex.ipc.devicename");
            // The title is updated only if a profile is loaded; the name action is handled even
            // without one.
            if (profile != null) {
                profile.sTitle = deviceName;
            }
        } else if (profile == null) {
            return;
        } else if ("com.privarex.ipc.ResultActionWifiNetwork".equals(action)) {
            profile.sWifiNetWork = data.getStringExtra("com.privarex.ipc.WifiNetworkName");
        } else if ("com.privarex.ipc.ResultActionAlerts".equals(action)) {
            // Each extra defaults to the current value, so a missing extra leaves that field
            // unchanged.
            profile.bMotionDetection = data.getBooleanExtra("com.privarex.ipc.AlertsMotionStatus", profile.bMotionDetection);
            profile.bSoundDetection = data.getBooleanExtra("com.privarex.ipc.AlertsSoundStatus", profile.bSoundDetection);
            profile.bFaceDetection = data.getBooleanExtra("com.privarex.ipc.AlertsFaceStatus", profile.bFaceDetection);
            profile.bEmailNotification = data.getBooleanExtra("com.privarex.ipc.AlertsEmailStatus", profile.bEmailNotification);
            profile.bPhoneNotification = data.getBooleanExtra("com.privarex.ipc.AlertsPhoneNotification", profile.bPhoneNotification);
            profile.iNotificationInterval = data.getIntExtra("com.privarex.ipc.NotificationInterval", profile.iNotificationInterval);
            // A missing list keeps the old schedule; an empty list replaces it with an empty one.
            profile.cScheduleNotSendAlerts = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.ScheduleList"), profile.cScheduleNotSendAlerts);
            profile.cScheduleMute = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.muteScheduleList"), profile.cScheduleMute);
            ArrayList<MotionRegionInfo> regions = data.getParcelableArrayListExtra("com.privarex.ipc.MotionRegionList");
            // Cleared and refilled in place, so the list object stays the same.
            if (regions != null) {
                motionRegions.clear();
                motionRegions.addAll(regions);
            }
            CameraSettingSoundActivity.CameraSoundInfo sound = data.getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
            if (sound != null) {
                // Sound on writes 1 and off writes 0, the values the sound switch checks.
                profile.iVolumeMute = sound.isSoundOn() ? 1 : 0;
            }
        } else if ("com.privarex.ipc.ResultActionCameraOnSchedule".equals(action)) {
            profile.cScheduleTurnOff = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.ScheduleList"), profile.cScheduleTurnOff);
        } else if ("com.privarex.ipc.ResultActionAlertsSchedule".equals(action)) {
            profile.cScheduleNotSendAlerts = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.ScheduleList"), profile.cScheduleNotSendAlerts);
        } else if ("com.privarex.ipc.ResultActionMuteSchedule".equals(action)) {
            profile.cScheduleMute = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.ScheduleList"), profile.cScheduleMute);
        } else if ("com.privarex.ipc.ResultActionCloudRecording".equals(action)) {
            profile.cScheduleCloudRecord = toSchedule(data.<ScheduleInfo>getParcelableArrayListExtra("com.privarex.ipc.ScheduleList"), profile.cScheduleCloudRecord);
        }
        // Redrawn for every remaining action, including ones that matched nothing above.
        refreshSettingViews();
    }

    /** A schedule list as the profile keeps it; null keeps the old one. */
    private static Profile.Schedule toSchedule(ArrayList<ScheduleInfo> list, Profile.Schedule old) {
        if (list == null) {
            return old;
        }
        // A fresh schedule each time; an empty list gives a zero-length valueList, and the row
        // then shows the no-schedule text.
        Profile.Schedule schedule = new Profile.Schedule();
        schedule.valueList = new ValueInfo[list.size()];
        for (int i = 0; i < list.size(); i++) {
            schedule.valueList[i] = list.get(i).toValueInfo();
        }
        return schedule;
    }

    /** Video quality as the camera reports it ("1".."3" or Low/Medium/High) as level 1..3. */
    private static int toQualityLevel(String quality) {
        // Names match in any case, digits only exactly: "medium" gives 2, while "4" or null gives
        // 0.
        if ("Low".equalsIgnoreCase(quality) || "1".equals(quality)) {
            return 1;
        }
        if ("Medium".equalsIgnoreCase(quality) || "2".equals(quality)) {
            return 2;
        }
        if ("High".equalsIgnoreCase(quality) || "3".equals(quality)) {
            return 3;
        }
        return 0;
    }

    private String getQualityText(int level) {
        // Level 0 gives empty text, so an unknown quality shows no subtitle.
        return level == 1 ? getString(R.string.setting_low) : level == 2 ? getString(R.string.setting_medium)
                : level == 3 ? getString(R.string.setting_high) : "";
    }

    @Override
    public void onBackPressed() {
        // The first back closes the open dialog and clears it; only a second back leaves the
        // screen.
        if (activeDialogFragment != null) {
            activeDialogFragment.dismissDialog();
            activeDialogFragment = null;
            return;
        }
        super.onBackPressed();
    }
}
