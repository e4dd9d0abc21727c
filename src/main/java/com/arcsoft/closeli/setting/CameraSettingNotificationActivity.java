/*
 * Shows and edits one camera's alert settings: motion, sound and face detection switches, phone
 * and email notification, a do-not-send-alerts schedule and a summary interval. Starting values
 * come from Intent extras. When the screen is opened from the player, they come instead from a
 * profile fetched in the background, and a "getprofile" broadcast for the same camera replaces all
 * of them and rebuilds the views. A switch change goes through sendSetting, which sends a numeric
 * command through PurchaseManager or XmppClient, then on the matching response either commits the
 * value to an *Enabled field or rolls the switch back. Child screens all use request code 0 and
 * report back by action string, and the back key packs the current fields into the result Intent.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.ResultCallback;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.FaceInfo;
import com.arcsoft.closeli.events.CameraEvent;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.purchase.PrivarexServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.tracking.TrackEvent;
import com.arcsoft.closeli.tracking.TrackStep;
import com.arcsoft.closeli.upns.PushAlertCallback;
import com.arcsoft.closeli.upns.PushAlertManager;
import com.arcsoft.closeli.utils.BaseActivity2;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.arcsoft.esd.Profile;
import com.arcsoft.esd.Support;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Fields are package-visible and shared between lifecycle methods, async callbacks and the
 * broadcast receiver, all of which read and overwrite the same state without copying it.
 */
public class CameraSettingNotificationActivity extends BaseActivity2 {

    /**
     * Each switch is bound to checkedListener. A switch that reports isSelected() is one that
     * setRowEnabled left enabled but selected while the camera is offline, and a toggle on it is
     * undone instead of sent.
     */
    SettingsSwitch motionSwitch;
    SettingsSwitch soundSwitch;
    SettingsSwitch faceSwitch;
    SettingsSwitch emailSwitch;
    SettingsSwitch phoneSwitch;
    SettingItemView sendToView;
    /**
     * Looked up in onCreate from the "com.privarex.ipc.src" extra. Nearly every method reads its
     * src id, and callbacks compare that id to decide whether a response belongs to this screen.
     */
    CameraInfo cameraInfo;
    View emailLayout;
    View faceLayout;
    private View motionLayout;
    private View soundLayout;
    View offAtLayout;
    /**
     * Holds the single alert dialog shown at a time. Every show* method dismisses the current one
     * before building a new one, and each button handler sets the field back to null.
     */
    AlertDialog dialog;
    /**
     * Last committed value of each alert setting. returnResult hands these back to the caller, and
     * applySetting negates them when a request fails in immediate-apply mode.
     */
    boolean motionEnabled;
    boolean soundEnabled;
    boolean faceEnabled;
    boolean emailEnabled;
    boolean phoneEnabled;
    /**
     * Do-not-send-alerts schedules. They are passed to the schedule editor, replaced from its
     * result, from a broadcast, or rebuilt from a profile, and rendered into offAtText.
     */
    ArrayList<ScheduleInfo> schedules;
    /**
     * Mute schedules, only passed through to the camera sound screen and returned to the caller;
     * this screen does not display them.
     */
    ArrayList<ScheduleInfo> muteSchedules;
    /**
     * Camera sound state; isSoundOn() gates the sound alert switch, so the switch shows on only
     * when detection is enabled and the sound is on.
     */
    CameraSettingSoundActivity.CameraSoundInfo soundInfo;
    /**
     * Alert interval. 0 ticks the every-alert row; 10, 30 and 60 select the three summary choices;
     * 65535, or a camera without interval support, hides the whole preference row.
     */
    int notificationInterval = 0;
    SettingItemView recognizedView;
    private TextView offAtText;
    TextView notifyTimeText;
    /**
     * Face recognition dialog while it is open. onKeyUp offers key events to it first, and its
     * result callback clears the field.
     */
    SettingsDialogFragment settingsDialog;
    /**
     * Service name returned by the plan screen, passed back to the caller in returnResult even
     * when it was not applied to cameraInfo.
     */
    private String dvrServiceName;
    DateFormat dateFormat;
    /**
     * Capability flags read from extras with a default of true, so a missing extra leaves the
     * matching row available.
     */
    boolean soundSupported;
    boolean intervalSupported;
    boolean faceSupported;
    boolean sensitivitySupported;
    boolean motionSupported;
    /**
     * Non-cancelable progress dialog shown while waiting for a server result or a profile;
     * hideLoading dismisses and clears it.
     */
    private ProgressDialog loadingDialog;
    /**
     * Set by the "Start_from_player" extra. It hides the preference row, triggers fetchProfile,
     * and makes updateControlsEnabled also require a loaded profile.
     */
    private boolean fromPlayer = false;
    /**
     * Once true, later replies to queryEmailSwitch are ignored so that a slower server read cannot
     * overwrite a change the user has already made.
     */
    boolean emailChanged = false;
    /**
     * Notification email addresses, null until the server list or the email editor's result
     * arrives; updateEmailSubtitle does nothing while it is null.
     */
    ArrayList<String> emails;

    /**
     * Maps each switch to its command: motion sends 2, sound 28, face 66, phone -4095, and email
     * goes through setEmailAlerts. In every branch, a switch that is selected, meaning greyed out
     * for an offline camera, has the toggle reverted 50 ms later and the failure dialog shown, so
     * nothing is sent.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
            final int id = compoundButton.getId();
            if (id == R.id.alerts_ss_motion_switcher) {
                if (motionSwitch.isSelected()) {
                    // The revert is posted through handler rather than done inside this callback,
                    // and it restores the opposite of the value the user just chose.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            motionSwitch.setChecked(!isChecked, false);
                            showFailedDialog();
                        }
                    }, 50);
                }
                else {
                    sendSetting(2, isChecked);
                }
            }
            else if (id == R.id.alerts_ss_sound_switcher) {
                if (soundSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundSwitch.setChecked(!isChecked, false);
                            showFailedDialog();
                        }
                    }, 50);
                }
                else {
                    // Turning sound alerts on while the camera sound is off sends nothing. It
                    // opens a dialog leading to the sound screen instead, whose result in
                    // onActivityResult may send command 28 later. Turning them off is always sent.
                    if (isChecked) {
                        if (!soundInfo.isSoundOn()) {
                            showSoundOffDialog();
                        }
                        else {
                            sendSetting(28, isChecked);
                        }
                    }
                    else {
                        sendSetting(28, isChecked);
                    }
                }
            }
            else if (id == R.id.alerts_ss_face_switcher) {
                if (faceSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            faceSwitch.setChecked(!isChecked, false);
                            showFailedDialog();
                        }
                    }, 50);
                }
                else {
                    // If the camera still needs the face service, the upgrade dialog takes over.
                    // Both of its buttons uncheck the switch, and the return skips the visibility
                    // update and the command.
                    if (isChecked && cameraInfo.needsFaceService()) {
                        showServiceUpgradeDialog();
                        return;
                    }
                    // The recognized-people row is shown only while face alerts are on and
                    // recognition is supported. updateFaceLayout must follow because it keys
                    // padding and clickability off that row's visibility.
                    recognizedView.setVisibility(isChecked && AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
                    updateFaceLayout();
                    sendSetting(66, isChecked);
                }
            }
            else if (id == R.id.alerts_ss_email_switcher) {
                if (emailSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emailSwitch.setChecked(!isChecked, false);
                            showFailedDialog();
                        }
                    }, 50);
                }
                else {
                    // Email does not go straight to sendSetting. setEmailAlerts picks between a
                    // push alert call and the local command -4094 path.
                    setEmailAlerts(isChecked);
                }
            }
            else if (id == R.id.alerts_ss_phone_notification) {
                if (phoneSwitch.isSelected()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoneSwitch.setChecked(!isChecked, false);
                            showFailedDialog();
                        }
                    }, 50);
                }
                else {
                    // Command -4095 carries the phone notification switch; applySetting and both
                    // response branches map it to phoneEnabled.
                    sendSetting(-4095, isChecked);
                }
            }
        }
    };

    /**
     * Main-thread handler. resultCallback posts what 1 to enable the controls after a camera
     * message or failure, what 2 would disable them, and the switch listeners use it for their
     * delayed reverts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                updateControlsEnabled(true);
            } else if (msg.what == 2) {
                updateControlsEnabled(false);
            }
        }
    };

    /**
     * Reads every extra into fields before initViews, because initViews dereferences soundInfo and
     * cameraInfo and builds each row from those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets and other non-phones are fixed to sensor landscape, phones to portrait.
        if (!DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.camera_setting_notification);

        // Registered before any request can be sent, and removed in onDestroy, so camera messages
        // and failures re-enable the controls through handler.
        P2pManager.addListener(resultCallback);

        cameraInfo = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        motionEnabled = getIntent().getBooleanExtra("com.privarex.ipc.AlertsMotionStatus", false);
        soundEnabled = getIntent().getBooleanExtra("com.privarex.ipc.AlertsSoundStatus", false);
        faceEnabled = getIntent().getBooleanExtra("com.privarex.ipc.AlertsFaceStatus", false);
        emailEnabled = getIntent().getBooleanExtra("com.privarex.ipc.AlertsEmailStatus", false);
        notificationInterval = getIntent().getIntExtra("com.privarex.ipc.NotificationInterval", 0);
        phoneEnabled = getIntent().getBooleanExtra("com.privarex.ipc.AlertsPhoneNotification", false);
        schedules = getIntent().getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
        muteSchedules = getIntent().getParcelableArrayListExtra("com.privarex.ipc.muteScheduleList");
        dateFormat = DeviceUtils.getDateFormat(this);
        soundInfo = getIntent().getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
        // Missing support extras default to true, while missing status extras default to false and
        // the interval to 0, which ticks the every-alert row.
        intervalSupported = getIntent().getBooleanExtra("com.privarex.ipc.SupportNotificationInterval", true);
        faceSupported = getIntent().getBooleanExtra("com.privarex.ipc.SupportFacedetection", true);
        motionSupported = getIntent().getBooleanExtra("com.privarex.ipc.SupportMotionDetection", true);
        sensitivitySupported = getIntent().getBooleanExtra("com.privarex.ipc.SupportMotionSensitivity", true);
        soundSupported = getIntent().getBooleanExtra("com.privarex.ipc.SupportSoundDetection", true);
        fromPlayer = getIntent().getBooleanExtra("Start_from_player", false);

        initViews();
        // From the player, the preference row starts hidden and the profile is fetched. Until it
        // arrives, profile is null, so updateControlsEnabled keeps every row disabled.
        if(fromPlayer){
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
            fetchProfile();
        }
        // The receiver listens only for the "getprofile" action, is registered as not exported,
        // and is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privarex.ipc.getprofile");
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    /**
     * Builds every row from the fields read in onCreate, attaches click handlers, starts the email
     * queries and a face list load, then sets the enabled state from the camera's online status.
     */
    private void initViews() {
        findViewById(R.id.alerts_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        motionSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_motion_switcher);
        // The checked state is set before the listener is attached, so setting it here sends no
        // command.
        motionSwitch.setChecked(motionEnabled);
        motionSwitch.setOnCheckedChangeListener(checkedListener);

        soundSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_sound_switcher);
        // Sound shows on only when both the alert flag and the camera sound are on. For example,
        // soundEnabled true with the sound off shows the switch unchecked.
        soundSwitch.setChecked(soundEnabled && soundInfo.isSoundOn());
        soundSwitch.setOnCheckedChangeListener(checkedListener);

        faceSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_face_switcher);
        // Face alerts show as off while the camera still needs the face service, even if
        // faceEnabled is true.
        faceSwitch.setChecked(faceEnabled && !cameraInfo.needsFaceService());
        faceSwitch.setOnCheckedChangeListener(checkedListener);

        phoneSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_phone_notification);
        phoneSwitch.setChecked(phoneEnabled, false);
        phoneSwitch.setOnCheckedChangeListener(checkedListener);
        // The phone row is only ever made visible here, so the layout presumably starts with it
        // hidden; applyProfile can also reveal it from the camera's support flags.
        if (AppConfig.supportPhoneNotification) {
            findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);
        }

        emailSwitch = (SettingsSwitch) findViewById(R.id.alerts_ss_email_switcher);
        emailSwitch.setChecked(emailEnabled);
        emailSwitch.setOnCheckedChangeListener(checkedListener);

        sendToView = (SettingItemView) findViewById(R.id.camera_setting_siv_send_to);
        emailLayout = findViewById(R.id.alerts_ll_email);
        // sendToView's visibility is still the layout default at this point. queryEmailSwitch
        // later shows or hides it and calls updateEmailLayout again.
        updateEmailLayout();

        // queryEmailSwitch disables the email switch until the server answers.
        queryPushStatus();
        queryEmailSwitch();

        faceLayout = findViewById(R.id.alerts_ll_face_detection);
        if (!AppConfig.supportFaceDetection || !faceSupported) {
            faceLayout.setVisibility(View.GONE);
        }

        motionLayout = findViewById(R.id.alerts_ll_motion_detection);
        if (!AppConfig.supportMotionDetection || !motionSupported) {
            motionLayout.setVisibility(View.GONE);
        }
        else {
            motionLayout.setVisibility(View.VISIBLE);
        }

        soundLayout = findViewById(R.id.alerts_ll_sound_detection);
        // The sound row needs three things at once: app support, the camera's own capability, and
        // the support extra.
        if (!AppConfig.supportSoundDetection || !cameraInfo.supportsSoundDetection() || !soundSupported) {
            soundLayout.setVisibility(View.GONE);
        }
        else {
            soundLayout.setVisibility(View.VISIBLE);
        }

        offAtText = (TextView) findViewById(R.id.alerts_tv_off_at);
        offAtLayout = findViewById(R.id.alerts_ll_alerts_off_at);
        // A selected row means the camera is offline, so only the failure dialog is shown.
        // Otherwise it opens the auto-turn or plain schedule editor, and the edited list comes
        // back under the ResultActionAlertsSchedule action.
        offAtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offAtLayout.isSelected()) {
                    showFailedDialog();
                }
                else if (AppConfig.supportAutoTurnSchedule) {
                    Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAutoTurnScheduleActivity.class);
                    intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                    intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleAlerts");
                    intent.putExtra("com.privarex.ipc.ScheduleList", schedules);
                    startActivityForResult(intent, 0);
                }
                else {
                    Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingScheduleActivity.class);
                    intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                    intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleAlerts");
                    intent.putExtra("com.privarex.ipc.ScheduleList", schedules);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // One product type hides both the schedule and email rows, and another hides only the
        // email row. Later calls to updateEmailLayout change padding and click handling but not
        // emailLayout's visibility.
        if (AppConfig.productType == ProductType.PrivarexSMB) {
            findViewById(R.id.alerts_ll_alerts_off_at).setVisibility(View.GONE);
            findViewById(R.id.alerts_ll_email).setVisibility(View.GONE);
        }
        else if (AppConfig.productType == ProductType.ChinaMobile) {
            emailLayout.setVisibility(View.GONE);
        }

        // Add Notification Preferences Options
        notifyTimeText = (TextView) findViewById(R.id.notify_time_txt);
        // Every-alert choice: sends interval 0 only when a summary interval is currently set, so
        // tapping an already-ticked row sends nothing.
        findViewById(R.id.notify_knowall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.notify_knowall).isSelected()) {
                    showFailedDialog();
                }
                else {
                    if (notificationInterval != 0) {
                        sendSetting(67, 0);
                    }
                }
            }
        });
        // Summary choice opens the frequency picker, which sends command 67 only when the chosen
        // interval differs from the current one.
        findViewById(R.id.notify_summarize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.notify_summarize).isSelected()) {
                    showFailedDialog();
                }
                else {
                    showSummaryDialog();
                }
            }
        });
        // Only 10, 30 and 60 have labels; 0 and any other value leave the text empty.
        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        }
        else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        }
        else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        }
        else {
            notifyTimeText.setText("");
        }
        // Ticks are set only while the row is kept. For example, an interval of 30 with support
        // ticks the summary row, while 65535 hides the row no matter what.
        if (notificationInterval != 65535 && intervalSupported) {
            if (notificationInterval == 0) {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }
        else {
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        }

        recognizedView = (SettingItemView) findViewById(R.id.camera_setting_siv_recognized_people);
        // The subtitle is drawn first from whatever faces FaceManager already holds, without
        // force, then refreshed with force once the background load reports success.
        if (AppConfig.supportFaceRecognition) {
            recognizedView.setVisibility(faceSwitch.isChecked() ? View.VISIBLE : View.GONE);
            updateFaceLayout();
            refreshFaceSubtitle(false);

            new BaseAsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return loadFaces(voids);
                }
                @Override
                protected void onPostExecute(Boolean result) {
                    onFacesLoaded(result);
                }
                protected Boolean loadFaces(Void... voids) {
                    return FaceManager.getInstance().loadFaces(getApplicationContext(), cameraInfo.getSrcId());
                }
                protected void onFacesLoaded(Boolean result) {
                    if (result) {
                        refreshFaceSubtitle(true);
                    }
                }
            }.execute();
        }

        // P2pManager.isOnline supplies the flag that updateControlsEnabled combines with edit
        // permission and sharing.
        updateControlsEnabled(P2pManager.isOnline(this.cameraInfo.getSrcId()));
    }

    /**
     * Re-applies all fields after a broadcast has replaced them. Unlike initViews, it uses
     * setSwitch so that no command is sent, and it makes rows visible again when support has
     * returned, since a previous state may have hidden them.
     */
    final void reloadViews() {
        setSwitch(motionSwitch, motionEnabled, false);
        setSwitch(soundSwitch, soundEnabled && soundInfo.isSoundOn(), false);
        setSwitch(faceSwitch, faceEnabled && !cameraInfo.needsFaceService(), false);
        setSwitch(phoneSwitch, phoneEnabled, false);
        setSwitch(emailSwitch, emailEnabled, false);
        updateEmailLayout();
        // Both server queries are repeated, so the email switch is disabled again until its reply.
        // A reply arriving after emailChanged is set is ignored.
        queryPushStatus();
        queryEmailSwitch();

        if (AppConfig.supportFaceDetection && faceSupported) {
            faceLayout.setVisibility(View.VISIBLE);
        }
        else{
            faceLayout.setVisibility(View.GONE);
        }
        if (AppConfig.supportMotionDetection && motionSupported) {
            motionLayout.setVisibility(View.VISIBLE);
        }
        else{
            motionLayout.setVisibility(View.GONE);
        }
        if (AppConfig.supportSoundDetection && cameraInfo.supportsSoundDetection() && soundSupported) {
            soundLayout.setVisibility(View.VISIBLE);
        }else {
            soundLayout.setVisibility(View.GONE);
        }

        //notify time intervals
        if (notificationInterval == 10) {
            notifyTimeText.setText(getString(R.string.notification_summary_time1));
        }
        else if (notificationInterval == 30) {
            notifyTimeText.setText(getString(R.string.notification_summary_time2));
        }
        else if (notificationInterval == 60) {
            notifyTimeText.setText(getString(R.string.notification_summary_time3));
        }
        else {
            notifyTimeText.setText("");
        }
        if (notificationInterval != 65535 && intervalSupported) {
            if (notificationInterval == 0) {
                // The preference row is made visible again in both branches, because an earlier
                // profile or broadcast may have hidden it.
                findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
            }
            else {
                findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
            }
        }
        else {
            findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
        }

        // Same two-step subtitle refresh as in initViews, using the current face switch state.
        if (AppConfig.supportFaceRecognition) {
            recognizedView.setVisibility(faceSwitch.isChecked() ? View.VISIBLE : View.GONE);
            updateFaceLayout();
            refreshFaceSubtitle(false);

            new BaseAsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    return loadFaces(voids);
                }
                @Override
                protected void onPostExecute(Boolean result) {
                    onFacesLoaded(result);
                }
                protected Boolean loadFaces(Void... voids) {
                    return FaceManager.getInstance().loadFaces(getApplicationContext(), cameraInfo.getSrcId());
                }
                protected void onFacesLoaded(Boolean result) {
                    if (result) {
                        refreshFaceSubtitle(true);
                    }
                }
            }.execute();
        }
        updateControlsEnabled(P2pManager.isOnline(this.cameraInfo.getSrcId()));
    }

    /**
     * Recomputes dateFormat in the camera's time zone and redraws the schedule text on every
     * resume. The receiver also calls this method, so a broadcast refreshes the same text.
     */
    @Override
    public void onResume() {
        dateFormat = DeviceUtils.getDateFormat(this);
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone(com.arcsoft.closeli.utils.TimeZoneUtils.getTimeZoneId(cameraInfo.getTimeZone())));
        if (AppConfig.supportAutoTurnSchedule) {
            updateScheduleText(offAtText, schedules);
        }
        else {
            updateScheduleSummary(schedules);
        }
        // With force set, an empty face list still yields the send-all-faces subtitle rather than
        // null.
        refreshFaceSubtitle(true);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Undoes the listener and receiver registrations from onCreate. The receiver was
        // registered unconditionally there, so it is always unregistered here.
        P2pManager.removeListener(resultCallback);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Every child screen is started with request code 0, so the result action string is the only
     * thing that tells them apart. Results without data or without RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String action = data.getAction();
            if ("com.privarex.ipc.ResultActionAlertsSchedule".equalsIgnoreCase(action)) {
                schedules = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
                if (AppConfig.supportAutoTurnSchedule) {
                    updateScheduleText(offAtText, schedules);
                }
                else {
                    updateScheduleSummary(schedules);
                }
            }
            else if ("com.privarex.ipc.ResultActionPrivarexService".equalsIgnoreCase(action)) {
                dvrServiceName = data.getStringExtra("com.privarex.ipc.DvrServiceName");
                // A service name that is empty or a single space is kept for returnResult but not
                // stored on cameraInfo.
                if (!TextUtils.isEmpty(dvrServiceName) && !" ".equals(dvrServiceName)) {
                    cameraInfo.setDvrServiceName(dvrServiceName);
                }
            }
            else if ("com.privarex.ipc.ResultActionCameraSound".equalsIgnoreCase(action)) {
                // After the sound screen, if the sound is now on, the switch is checked. When
                // alerts were off, for example after the sound-off dialog, command 28 with true is
                // also sent to enable them. If the sound is off, the switch is on only when both
                // flags are.
                soundInfo = data.getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
                if (soundInfo.isSoundOn()) {
                    if (soundEnabled) {
                        soundSwitch.setChecked(true, false);
                    }
                    else {
                        soundSwitch.setChecked(true, false);
                        sendSetting(28, true);
                    }
                    soundLayout.setVisibility(View.VISIBLE);
                }
                else {
                    soundSwitch.setChecked(soundInfo.isSoundOn() && soundEnabled, false);
                }
                muteSchedules = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
            }
            else if ("com.privarex.ipc.ResultActionNotificationEmail".equalsIgnoreCase(action)) {
                // The returned list is copied into this.emails instead of replacing the reference,
                // and a null result leaves the old list and subtitle untouched.
                ArrayList<String> emails = data.getStringArrayListExtra("com.privarex.ipc.AlertsNotificationEmail");
                if (emails != null) {
                    if (this.emails == null) {
                        this.emails = new ArrayList<String>();
                    }
                    this.emails.clear();
                    this.emails.addAll(emails);
                    updateEmailSubtitle();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An open face dialog gets the key first. Back always returns the current settings and
     * finishes, whether or not a request is still pending.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (settingsDialog != null && settingsDialog.handleKeyUp(keyCode, event)) {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Uses the same extra keys that onCreate reads, so the caller can store the result and pass it
     * back on the next launch.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.setAction("com.privarex.ipc.ResultActionAlerts");
        intent.putExtra("com.privarex.ipc.AlertsMotionStatus", motionEnabled);
        intent.putExtra("com.privarex.ipc.AlertsSoundStatus", soundEnabled);
        intent.putExtra("com.privarex.ipc.AlertsFaceStatus", faceEnabled);
        intent.putExtra("com.privarex.ipc.AlertsEmailStatus", emailEnabled);
        intent.putExtra("com.privarex.ipc.AlertsPhoneNotification", phoneEnabled);
        intent.putExtra("com.privarex.ipc.ScheduleList", schedules);
        intent.putExtra("com.privarex.ipc.muteScheduleList", muteSchedules);
        intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
        intent.putExtra("com.privarex.ipc.NotificationInterval", notificationInterval);
        intent.putExtra("com.privarex.ipc.DvrServiceName", dvrServiceName);
        setResult(RESULT_OK, intent);
    }

    /**
     * Summarises the first non-null entry and counts the rest from the full list size, including
     * null entries. For example, three entries give the first entry's summary plus "2". With no
     * usable entry, the repeat-none text is shown.
     */
    private void updateScheduleSummary(ArrayList<ScheduleInfo> list) {
        boolean scheduleInfoInit = false;
        if (list != null) {
            for (ScheduleInfo scheduleInfo : list) {
                if (scheduleInfo != null) {
                    int size = list.size();
                    if (size > 1) {
                        offAtText.setText(String.format(
                                getString(R.string.setting_schedule_epitomize2),
                                scheduleInfo.getSummary(false), (size - 1)));
                    }
                    else {
                        offAtText.setText(scheduleInfo.getSummary(false));
                    }
                    scheduleInfoInit = true;
                    break;
                }
            }
        }
        if (!scheduleInfoInit) {
            offAtText.setText(getString(R.string.setting_schedule_repeat_none));
        }
    }

    /**
     * Counts only enabled schedules. Two or more show a count, and exactly one shows its time
     * range in the send or do-not-send wording by turn type 1. For example, three schedules with
     * one enabled show that one's range. When hidePhoneScheduleSummary applies on a phone, the
     * text is left as it was.
     */
    private void updateScheduleText(TextView textView, ArrayList<ScheduleInfo> list) {
        if (!AppConfig.hidePhoneScheduleSummary || !DeviceUtils.isPhone(this)) {
            if (list != null && list.size() > 0) {
                ArrayList<ScheduleInfo> scheduleInfoList = new ArrayList<ScheduleInfo>();
                ScheduleInfo scheduleInfo = null;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isEnabled()) {
                        scheduleInfoList.add(list.get(i));
                    }
                }
                int size = scheduleInfoList.size();
                if (size > 1) {
                    textView.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_schedule_numbers), size));
                }
                else if (size == 1) {
                    scheduleInfo = scheduleInfoList.get(0);
                    if (scheduleInfo.getTurnType() == 1) {
                        textView.setText(String.format(getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_send), scheduleInfo.getTimeRange(false, true)));
                    }
                    else {
                        textView.setText(String.format(getString(R.string.setting_schedule_stop_notification_schedule_subtitle_turn_type_donotsend), scheduleInfo.getTimeRange(false, true)));
                    }
                }
                else {
                    textView.setText(getString(R.string.setting_schedule_repeat_none));
                }
            }
            else {
                textView.setText(getString(R.string.setting_schedule_no_schedule));
            }
        }
    }

    /**
     * Compares the account's faces with those picked for this camera. Equal counts mean all faces;
     * 0 picked means alerts for unrecognized faces; one or two picked are named; more show the
     * first name and the rest as a count, so five picked give the first name and 4. Without faces
     * and without force, the subtitle is cleared to null.
     */
    final void refreshFaceSubtitle(boolean force) {
        if (!isFinishing()) {
            String subtitle = null;
            ArrayList<FaceInfo> faces = FaceManager.getInstance().getFaces();
            if (faces.size() > 0) {
                ArrayList<FaceInfo> recognition = FaceManager.getInstance().getCameraFaces(cameraInfo.getSrcId());
                if (faces.size() == recognition.size()) {
                    subtitle = getString(R.string.setting_face_send_all_face);
                }
                else if (recognition.size() == 0) {
                    subtitle = getString(R.string.setting_face_send_alert_unrecognized);
                }
                else if (recognition.size() == 1) {
                    subtitle = getString(R.string.setting_face_send_one_person, recognition.get(0).getName());
                }else if (recognition.size() == 2) {
                    subtitle = getString(R.string.setting_face_send_two_person, recognition.get(0).getName(),recognition.get(1).getName());
                }
                else {
                    subtitle = getString(R.string.setting_face_send_many_person, recognition.get(0).getName(), recognition.size() - 1);
                }
            }
            else if (force) {
                subtitle = getString(R.string.setting_face_send_all_face);
            }
            recognizedView.setSubtitleText(subtitle);
        }
    }

    /**
     * Keyed off the recognized-people row's visibility. When it shows, the face controller loses
     * its bottom padding and the face row opens the recognition dialog. When it is hidden, the
     * bottom padding is set equal to the top padding and the row is made non-clickable.
     */
    final void updateFaceLayout() {
        if (recognizedView.getVisibility() == View.VISIBLE) {
            View controller = findViewById(R.id.alerts_ll_face_controller);
            controller.setPadding(controller.getPaddingLeft(), controller.getPaddingTop(), controller.getPaddingRight(), 0);

            faceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A selected face row means the camera is offline, so the failure dialog is
                    // shown instead of the recognition dialog.
                    if (faceLayout.isSelected()) {
                        showFailedDialog();
                    }
                    else {
                        Bundle data = new Bundle();
                        data.putString("com.privarex.ipc.src", cameraInfo.getSrcId());
                        // Recognition type 1 is passed to SettingsDialogFragment together with the
                        // camera src id.
                        data.putInt("com.privarex.ipc.FaceRecognitionType", 1);

                        // The result callback dismisses the dialog and clears settingsDialog so
                        // that onKeyUp stops forwarding keys to it, then forces a subtitle
                        // refresh.
                        settingsDialog = new SettingsDialogFragment(new com.arcsoft.closeli.setting.ResultCallback() {
                            @Override
                            public void onResult(Bundle data) {
                                if (settingsDialog != null) {
                                    settingsDialog.dismissDialog();
                                    settingsDialog = null;
                                }
                                refreshFaceSubtitle(true);
                            }
                        }, CameraSettingNotificationActivity.this);
                        settingsDialog.setArguments(data);
                        settingsDialog.showDialog();
                    }
                }
            });
        }
        else {
            View controller = findViewById(R.id.alerts_ll_face_controller);
            controller.setPadding(controller.getPaddingLeft(), controller.getPaddingTop(), controller.getPaddingRight(), controller.getPaddingTop());

            faceLayout.setClickable(false);
        }
    }

    /**
     * Same padding and click pattern as updateFaceLayout, keyed off sendToView. When visible, a
     * tap on the email row opens the email editor with the current address list, which comes back
     * under the ResultActionNotificationEmail action.
     */
    final void updateEmailLayout() {
        if (sendToView.getVisibility() == View.VISIBLE) {
            View controller = findViewById(R.id.alerts_ll_email_controller);
            controller.setPadding(controller.getPaddingLeft(), controller.getPaddingTop(), controller.getPaddingRight(), 0);

            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emailLayout.isSelected()) {
                        showFailedDialog();
                    }
                    else {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingAlertsEmailActivity.class);
                        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
                        intent.putStringArrayListExtra("com.privarex.ipc.AlertsNotificationEmail", emails);
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        else {
            View controller = findViewById(R.id.alerts_ll_email_controller);
            controller.setPadding(controller.getPaddingLeft(), controller.getPaddingTop(), controller.getPaddingRight(), controller.getPaddingTop());

            emailLayout.setClickable(false);
        }
    }

    /**
     * Reads the email alert flag from the server with the switch disabled meanwhile. Only a result
     * code of 0 whose data reads as "true" turns email on. Any other reply turns it off and hides
     * the send-to row. Replies after the user has changed the switch, or while finishing, are
     * dropped.
     */
    private void queryEmailSwitch() {
        emailSwitch.setEnabled(false);
        PushAlertManager.getEmailAlert(cameraInfo.getSrcId(), new PushAlertCallback() {
            @Override
            public void onResult(int what, Object data) {
                if (!isFinishing() && !emailChanged) {
                    emailSwitch.setEnabled(true);
                    if (what == 0 && Boolean.parseBoolean(String.valueOf(data))) {
                        emailEnabled = true;
                        sendToView.setVisibility(View.VISIBLE);
                        updateEmailLayout();
                    }
                    else {
                        emailEnabled = false;
                        sendToView.setVisibility(View.GONE);
                        updateEmailLayout();
                    }
                    setSwitch(emailSwitch, emailEnabled, false);
                }
            }
        });
    }

    /**
     * Replaces emails with the server's list on a 0 result. The subtitle update is posted with
     * runOnUiThread, and any other reply keeps the previous list.
     */
    private void queryPushStatus() {
        PushAlertManager.getEmails(cameraInfo.getSrcId(), new PushAlertCallback() {
            @Override
            public void onResult(int what, Object data) {
                if (what == 0 && data instanceof ArrayList<?>) {
                    emails = (ArrayList<String>)data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateEmailSubtitle();
                        }
                    });
                }
            }
        });
    }

    /**
     * An empty list shows the none text, one address is shown as it is, and more show the first
     * plus a count. For example, three addresses give the first one and 2.
     */
    final void updateEmailSubtitle() {
        if (emails != null) {
            StringBuilder subtitle = new StringBuilder();
            if (emails.size() == 0) {
                subtitle.append(getString(R.string.schedule_none));
            }
            else if (emails.size() == 1) {
                subtitle.append(emails.get(0));
            }
            else {
                subtitle.append(getString(R.string.setting_face_send_me_alerts_many_email, emails.get(0), (emails.size() - 1)));
            }
            sendToView.setSubtitleText(subtitle.toString());
        }
    }

    /**
     * When waitForServerResult is set, the push alert call decides the switch state, and a failure
     * restores the opposite of the requested value with a toast. Otherwise the value is committed
     * at once through saveEmailLocal and command -4094.
     */
    final void setEmailAlerts(final boolean enabled) {
        if (AppConfig.waitForServerResult) {
            showLoading();
            // emailChanged is set before the request so that a pending queryEmailSwitch reply
            // cannot override the user's choice while this call is running.
            emailChanged = true;
            PushAlertManager.setEmailAlert(cameraInfo.getSrcId(), enabled, new PushAlertCallback() {
                @Override
                public void onResult(int what, Object data) {
                    hideLoading();
                    if (what != 0) {
                        emailEnabled = !enabled;
                        setSwitch(emailSwitch, emailEnabled, false);
                        DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);
                    }
                    else {
                        emailEnabled = enabled;
                        setSwitch(emailSwitch, emailEnabled, false);
                    }
                    emailChanged = true;
                }
            });
        }
        else {
            saveEmailLocal(enabled);
        }
    }

    /**
     * Commits the new value and redraws the switch before sending. In sendSetting, only the
     * purchase-service response branch treats -4094, setting or reverting emailEnabled.
     */
    private void saveEmailLocal(boolean enabled) {
        emailChanged = true;
        emailEnabled = enabled;
        setSwitch(emailSwitch, emailEnabled, false);
        sendSetting(-4094, enabled);
    }

    /**
     * With animate false, the listener is detached around setChecked so that no command is sent;
     * every call in this class passes false. Setting the email switch also shows or hides the
     * send-to row and re-runs updateEmailLayout.
     */
    private void setSwitch(SettingsSwitch sw, boolean checked, boolean animate) {
        if (sw != null) {
            if (animate) {
                sw.setChecked(checked);
            }
            else {
                sw.setOnCheckedChangeListener(null);
                sw.setChecked(checked);
                sw.setOnCheckedChangeListener(checkedListener);
            }
            if (sw == emailSwitch) {
                sendToView.setVisibility(checked ? View.VISIBLE : View.GONE);
                updateEmailLayout();
            }
        }
    }

    /**
     * The dialog is built as cancelable and then made non-cancelable, so only hideLoading closes
     * it.
     */
    private void showLoading() {
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
        loadingDialog.setCancelable(false);
        loadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
    }

    /**
     * Does nothing when no dialog is showing, so response handlers can call it in either
     * waitForServerResult mode. Exceptions from dismiss are only printed.
     */
    final void hideLoading() {
        try {
            if (loadingDialog!=null){
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes a boolean command value into its field, or its negation when undo is set. For
     * example, command 28 with true and undo set gives soundEnabled false. Commands 67 and -4094
     * are not handled here.
     */
    private void applySetting(int command, Object data, boolean undo) {
        if (command == 2) {
            motionEnabled = undo ? !(Boolean) data : (Boolean) data;
        }
        else if (command == 28) {
            soundEnabled = undo ? !(Boolean) data : (Boolean) data;
        }
        else if (command == 66) {
            faceEnabled = undo ? !(Boolean) data : (Boolean) data;
        }
        else if (command == -4095) {
            phoneEnabled = undo ? !(Boolean) data : (Boolean) data;
        }
    }

    /**
     * Sends one setting and handles its reply. With waitForServerResult, a loading dialog is shown
     * and fields change only on success. Without it, the field changes at once and is undone on
     * failure. data is a Boolean for the switch commands and an Integer for command 67.
     */
    private void sendSetting(final int command, final Object data) {
        if (AppConfig.waitForServerResult) {
            showLoading();
        }
        else {
            applySetting(command, data, false);
        }
        // The purchase-service path and the XMPP path apply the same results. Only the purchase
        // path checks isFinishing and handles the email command -4094.
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), command, data, new PurchaseCallback() {
                @Override
                public void onResult(String id, int type, int responseCommand, Object value, int code) {
                    if (!isFinishing() && cameraInfo.getSrcId().equalsIgnoreCase(id)) {
                        // Only a reply of type 1793 whose command matches this request is handled.
                        // Replies for other commands, or for another camera, leave the loading
                        // dialog up.
                        if (type == 1793 && responseCommand == command) {
                            hideLoading();
                            if (code == 0) {
                                if (command == 2) {
                                    motionEnabled = (Boolean) data;
                                }
                                else if (command == 28) {
                                    soundEnabled = (Boolean) data;
                                }
                                else if (command == 66) {
                                    faceEnabled = (Boolean) data;
                                }
                                else if (command == 67) {
                                    notificationInterval = (Integer) data;
                                    if (notificationInterval == 0) {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                        notifyTimeText.setText("");
                                    }
                                    else {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                        if (notificationInterval == 10) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                        }
                                        else if (notificationInterval == 30) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                        }
                                        else if (notificationInterval == 60) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                        }
                                    }
                                }
                                else if (command == -4095) {
                                    phoneEnabled = (Boolean) data;
                                }
                                else if (responseCommand == -4094) {
                                    emailEnabled = (Boolean) data;
                                    setSwitch(emailSwitch, emailEnabled, false);
                                    Logger.log("CameraSettingNotificati", "enable email = " + emailEnabled);
                                }
                            }
                            else {
                                // The field was set optimistically only in immediate-apply mode,
                                // so only that mode needs the undo. In both modes the switch is
                                // set back to the opposite of the sent value.
                                if (!AppConfig.waitForServerResult) {
                                    applySetting(command, data, true);
                                }
                                DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);

                                if (command == 2) {
                                    setSwitch(motionSwitch, !(Boolean) data, false);
                                }
                                else if (command == 15) {

                                }
                                else if (command == 28) {
                                    setSwitch(soundSwitch, !(Boolean) data, false);
                                }
                                else if (command == 66) {
                                    // After a face revert, the recognized-people row and the face
                                    // layout follow the restored switch state.
                                    setSwitch(faceSwitch, !(Boolean) data, false);
                                    recognizedView.setVisibility(faceSwitch.isChecked() && AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
                                    updateFaceLayout();
                                }
                                else if (command == 29) {

                                }
                                else if (command == -4095) {
                                    setSwitch(phoneSwitch, !(Boolean) data, false);
                                }
                                else if (command == -4094) {
                                    emailEnabled = !(Boolean) data;
                                    setSwitch(emailSwitch, emailEnabled, false);
                                }
                            }
                        }
                    }
                }
            });
        }
        else {
            // Sends request type 1793 with the command as sub-command. The reply is matched on the
            // same camera id, type and sub-command before the loading dialog is hidden.
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, command, data), new XmppCallback() {
                @Override
                public void onResponse(String id, XmppMessage message, XmppResponse response) {
                    if (cameraInfo.getSrcId().equalsIgnoreCase(id)) {
                        if (response.getCommand() == 1793 && response.getSubCommand() == command) {
                            hideLoading();
                            if (response.getResultCode() == 0) {
                                if (command == 2) {
                                    motionEnabled = (Boolean) data;
                                }
                                else if (command == 28) {
                                    soundEnabled = (Boolean) data;
                                }
                                else if (command == 66) {
                                    faceEnabled = (Boolean) data;
                                }
                                else if (command == 67) {
                                    notificationInterval = (Integer) data;
                                    if (notificationInterval == 0) {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                                        notifyTimeText.setText("");
                                    }
                                    else {
                                        findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                                        findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                                        if (notificationInterval == 10) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time1));
                                        }
                                        else if (notificationInterval == 30) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time2));
                                        }
                                        else if (notificationInterval == 60) {
                                            notifyTimeText.setText(getString(R.string.notification_summary_time3));
                                        }
                                    }
                                }
                                else if (command == -4095) {
                                    phoneEnabled = (Boolean) data;
                                }
                            }
                            else {
                                // Same rollback as the purchase path: undo the optimistic field in
                                // immediate mode, then toast and restore the switch.
                                if (!AppConfig.waitForServerResult) {
                                    applySetting(command, data, true);
                                }
                                DeviceUtils.showToast(CameraSettingNotificationActivity.this, R.string.setting_failed);

                                if (command == 2) {
                                    setSwitch(motionSwitch, !(Boolean) data, false);
                                }
                                else if (command == 15) {

                                }
                                else if (command == 28) {
                                    setSwitch(soundSwitch, !(Boolean) data, false);
                                }
                                else if (command == 66) {
                                    setSwitch(faceSwitch, !(Boolean) data, false);
                                    recognizedView.setVisibility(faceSwitch.isChecked() && AppConfig.supportFaceRecognition ? View.VISIBLE : View.GONE);
                                    updateFaceLayout();
                                }
                                else if (command == 29) {

                                }
                                else if (command == -4095) {
                                    setSwitch(phoneSwitch, !(Boolean) data, false);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag comes from P2pManager.isOnline or from handler. By Java precedence, rows are
     * enabled when the flag and edit permission are both true, or whenever the camera is shared.
     * For example, a shared camera is enabled even while offline. From the player, a loaded
     * profile is also required.
     */
    final void updateControlsEnabled(boolean loading) {
        boolean hasPermissions = cameraInfo.canEdit();
        boolean isShared = cameraInfo.isSharedCamera();
        if (!fromPlayer) {
            boolean enabled = loading && hasPermissions || isShared;
            setRowEnabled(motionSwitch, enabled);
            setRowEnabled(soundSwitch, enabled);
            setRowEnabled(faceSwitch, enabled);
            setRowEnabled(phoneSwitch, enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_motion_detection), enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_sound_detection), enabled);
            setRowEnabled(findViewById(R.id.notify_knowall), enabled);
            setRowEnabled(findViewById(R.id.notify_summarize), enabled);
            setRowEnabled(findViewById(R.id.notify_knowall_txt), enabled);
            setRowEnabled(findViewById(R.id.notify_summarize_txt), enabled);
            setRowEnabled(findViewById(R.id.notify_time_txt), enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_face_detection), enabled);
            // The schedule row ignores the flag and checks online status directly, so handler's
            // what 1 does not by itself enable it.
            setRowEnabled(offAtLayout, P2pManager.isOnline(cameraInfo.getSrcId()) && hasPermissions ? true : isShared);
        } else {
            boolean enabled = (loading && hasPermissions || isShared) && profile != null;
            setRowEnabled(motionSwitch, enabled);
            setRowEnabled(soundSwitch, enabled);
            setRowEnabled(faceSwitch, enabled);
            setRowEnabled(phoneSwitch, enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_motion_detection), enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_sound_detection), enabled);
            setRowEnabled(findViewById(R.id.notify_knowall), enabled);
            setRowEnabled(findViewById(R.id.notify_summarize), enabled);
            setRowEnabled(findViewById(R.id.notify_knowall_txt), enabled);
            setRowEnabled(findViewById(R.id.notify_summarize_txt), enabled);
            setRowEnabled(findViewById(R.id.notify_time_txt), enabled);
            setRowEnabled(findViewById(R.id.alerts_ll_face_detection), enabled);
            setRowEnabled(offAtLayout, P2pManager.isOnline(cameraInfo.getSrcId()) && hasPermissions ? true : isShared);
        }
    }

    /**
     * Three states. Enabled rows are enabled and not selected. Disabled rows on an offline camera,
     * with showDisabledAsSelected, stay enabled but selected, so taps still reach the handlers
     * that check isSelected and show the failure dialog. All other disabled rows are simply
     * disabled.
     */
    private void setRowEnabled(View view, boolean enabled) {
        if (enabled) {
            view.setEnabled(true);
            view.setSelected(false);
        }
        else if (AppConfig.showDisabledAsSelected && !cameraInfo.isOnline()) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        else {
            view.setEnabled(false);
            view.setSelected(false);
        }
    }

    /**
     * Used by every tap on a selected row. It replaces any open dialog and clears the field when
     * confirmed.
     */
    final void showFailedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.setting_operation_failed)
                .setPositiveButton(getResources().getString(R.string.setting_face_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Offered when sound alerts are turned on while the camera sound is off. Confirming opens the
     * sound screen with the mute schedules and sound state, whose result is handled under
     * ResultActionCameraSound. Cancelling unchecks the sound switch.
     */
    final void showSoundOffDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(DeviceUtils.getAppName(getApplicationContext()))
                .setMessage(getString(R.string.setting_camera_sound_offtip1))
                .setPositiveButton(getResources().getString(R.string.setting_camera_sound), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CameraSettingNotificationActivity.this, CameraSettingSoundActivity.class);
                        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.ipc.ScheduleType", "com.privarex.ipc.ScheduleMute");
                        intent.putExtra("com.privarex.ipc.CameraSoundInfo", soundInfo);
                        intent.putExtra("com.privarex.ipc.ScheduleList", muteSchedules);
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                        soundSwitch.setChecked(false, false);
                    }
                }).create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Preselects the entry for the current interval, or none for 0 and any other value. A tap
     * sends command 67 only when the interval changes, and the dialog closes either way.
     */
    final void showSummaryDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        ActionMenu summaryMenu = new ActionMenu(this);

        // Index mapping: 10 is entry 0, 30 is entry 1, 60 is entry 2.
        int selection = -1;
        if (notificationInterval == 10) {
            selection = 0;
        }
        else if (notificationInterval == 30) {
            selection = 1;
        }
        else if (notificationInterval == 60) {
            selection = 2;
        }

        dialog = DialogBuilder.newBuilder(this)
                .setTitle(R.string.notification_summary_frequency)
                .setSingleChoiceItems(summaryMenu, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int arg1) {
                        if (arg1 == 0) {
                            if (notificationInterval != 10) {
                                sendSetting(67, 10);
                            }
                        }
                        else if (arg1 == 1) {
                            if (notificationInterval != 30) {
                                sendSetting(67, 30);
                            }
                        }
                        else if (arg1 == 2) {
                            if (notificationInterval != 60) {
                                sendSetting(67, 60);
                            }
                        }
                        di.dismiss();
                        CameraSettingNotificationActivity.this.dialog = null;
                    }
                })
                .create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Both buttons uncheck the face switch without firing its listener. The upgrade target
     * defaults to DVRPlanActivity and is replaced for the Privarex product or Hemu purchase.
     */
    final void showServiceUpgradeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.uh_oh))
                .setMessage(getString(R.string.notification_need_service, DeviceUtils.getServiceName(getApplicationContext())))
                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d_face_not_show, int arg1) {
                        d_face_not_show.dismiss();
                        // The button's dialog parameter has another name, so this assignment
                        // clears the activity's dialog field.
                        dialog = null;
                        setSwitch(faceSwitch, false, false);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.upgrade), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d_face_not_show, int arg1) {
                        d_face_not_show.dismiss();
                        dialog = null;
                        setSwitch(faceSwitch, false, false);

                        Intent intent = new Intent(CameraSettingNotificationActivity.this, DVRPlanActivity.class);
                        if (AppConfig.productType == ProductType.Privarex) {
                            intent.setClass(CameraSettingNotificationActivity.this, PrivarexServiceActivity.class);
                        }
                        else if (AppConfig.useHemuPurchase) {
                            intent.setClass(CameraSettingNotificationActivity.this, HemuDVRPlanPurchaseActivity.class);
                        }
                        // The chosen plan screen is started with request code 0; its result comes
                        // back under ResultActionPrivarexService with the service name.
                        intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                        intent.putExtra("com.privarex.ipc.did", cameraInfo.getDeviceId());
                        startActivityForResult(intent, 0);
                    }
                })
                .create();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Records tracking step 1, shows the loading dialog and fetches the profile in the background.
     * Any exception during the fetch yields null. On completion, step 2 is tracked, the profile is
     * stored before applyProfile so that updateControlsEnabled sees it, and a null result opens
     * the retry dialog.
     */
    final void fetchProfile() {
        EventTracker.track(TrackEvent.GetCameraInfo, TrackStep.Step1);
        showLoading();
        new BaseAsyncTask<Void, Void, Profile>() {
            @Override
            protected Profile doInBackground(Void... voids) {
                return loadProfile(voids);
            }

            @Override
            protected void onPostExecute(Profile result) {
                onProfileLoaded(result);
            }

            protected Profile loadProfile(Void... voids) {
                Profile profile = null;
                try {
                    profile = PurchaseManager.getProfile(cameraInfo.getSrcId(), cameraInfo.getDeviceId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return profile;
            }

            protected void onProfileLoaded(Profile profile) {
                EventTracker.track(TrackEvent.GetCameraInfo, TrackStep.Step2);
                hideLoading();
                CameraSettingNotificationActivity.this.profile = profile;
                applyProfile(CameraSettingNotificationActivity.this.profile);

                if (profile == null) {
                    showProfileError();
                }
            }
        }.execute();
    }

    /**
     * Retry calls fetchProfile again, which shows a new loading dialog. Cancel leaves the controls
     * disabled because profile is still null.
     */
    final void showProfileError() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = DialogBuilder.newBuilder(this)
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(R.string.setting_loading_profile_failed)
                    .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fetchProfile();
                            dialog.dismiss();
                            CameraSettingNotificationActivity.this.dialog = null;
                        }
                    })
                    .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CameraSettingNotificationActivity.this.dialog = null;
                        }
                    }).create();
            dialog.setCancelable(true);
            dialog.show();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Camera event listener. onMessage and onFailure both post what 1, enabling the controls on
     * the main thread. onResponse handles message type 1816 for this camera by reading an integer
     * device status; -1 is ignored.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onMessage(String id) {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onResponse(CameraEvent type, Object data) {
            if (CameraEvent.CameraMessage == type && data instanceof XmppMessage) {
                XmppMessage message = (XmppMessage)data;
                if (message.getMessageType() == 1816) {
                    XmppRequest request = (XmppRequest)message;
                    if (cameraInfo.getSrcId().equalsIgnoreCase(request.getSrcId())) {
                        String status = String.valueOf(request.getValue());
                        int state = Integer.parseInt(status);
                        if (state != -1) {
                            cameraInfo.setDeviceStatus(state);
                            // With a profile loaded, the status goes into profile.iStatus and the
                            // whole profile is re-applied. Without one, only the enabled state is
                            // recomputed.
                            if (profile != null) {
                                profile.iStatus = state;
                                applyProfile(profile);
                            }
                            else {
                                updateControlsEnabled(P2pManager.isOnline(cameraInfo.getSrcId()));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onEvent(String id, int type, Object data) {}

        @Override
        public void onFailure(String id) {
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Null until fetchProfile succeeds, and also null when the screen was not opened from the
     * player. It gates the controls in player mode and receives status updates in resultCallback.
     */
    Profile profile = null;

    /**
     * Handles "getprofile" broadcasts for this camera only. It replaces every field with the same
     * keys and defaults that onCreate uses, rebuilds the rows with reloadViews, then runs onResume
     * to redraw the schedule text and face subtitle.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && cameraInfo.getSrcId().equalsIgnoreCase(intent.getStringExtra("com.privarex.ipc.src"))) {
                    if (action.equalsIgnoreCase("com.privarex.ipc.getprofile")) {
                        motionEnabled = intent.getBooleanExtra("com.privarex.ipc.AlertsMotionStatus", false);
                        soundEnabled = intent.getBooleanExtra("com.privarex.ipc.AlertsSoundStatus", false);
                        faceEnabled = intent.getBooleanExtra("com.privarex.ipc.AlertsFaceStatus", false);
                        emailEnabled = intent.getBooleanExtra("com.privarex.ipc.AlertsEmailStatus", false);
                        notificationInterval = intent.getIntExtra("com.privarex.ipc.NotificationInterval", 0);
                        phoneEnabled = intent.getBooleanExtra("com.privarex.ipc.AlertsPhoneNotification", false);
                        schedules = intent.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
                        muteSchedules = intent.getParcelableArrayListExtra("com.privarex.ipc.muteScheduleList");
                        dateFormat = DeviceUtils.getDateFormat(CameraSettingNotificationActivity.this);
                        soundInfo = intent.getParcelableExtra("com.privarex.ipc.CameraSoundInfo");
                        intervalSupported = intent.getBooleanExtra("com.privarex.ipc.SupportNotificationInterval", true);
                        faceSupported = intent.getBooleanExtra("com.privarex.ipc.SupportFacedetection", true);
                        motionSupported = intent.getBooleanExtra("com.privarex.ipc.SupportMotionDetection", true);
                        sensitivitySupported = intent.getBooleanExtra("com.privarex.ipc.SupportMotionSensitivity", true);
                        soundSupported = intent.getBooleanExtra("com.privarex.ipc.SupportSoundDetection", true);
                        reloadViews();
                        onResume();
                    }
                }
            }
        }
    };

    /**
     * Applies a fetched profile. Support flags only hide rows, except phone notification, which
     * they can reveal. Switches follow the profile values with the same sound and face-service
     * conditions as initViews, and the schedule list is rebuilt from the profile.
     */
    private void applyProfile(Profile profile) {
        if (profile != null) {
            Support support = profile.cSupport;
            if (support != null) {
                this.cameraInfo.setOfflineConfig(support.offlineConfig);
            }
            if (support != null) {
                if (!support.faceDetection) {
                    findViewById(R.id.alerts_ll_face_detection).setVisibility(View.GONE);
                }
                if (!support.motionDetection) {
                    motionLayout.setVisibility(View.GONE);
                }
                if (!support.soundDetection) {
                    soundLayout.setVisibility(View.GONE);
                }
                if (support.phoneNotification) {
                    findViewById(R.id.alerts_ll_phone_notification).setVisibility(View.VISIBLE);
                }
            }

            motionSwitch.setChecked(profile.bMotionDetection, false);
            // The mute flag is stored in soundInfo before the sound switch is computed, because
            // isSoundOn() reads it. For example, iVolumeMute 1 keeps the switch off even when
            // sound detection is on.
            soundInfo.setVolumeMute(profile.iVolumeMute == 1 ? 1 : 0);
            soundSwitch.setChecked(profile.bSoundDetection && soundInfo.isSoundOn(), false);
            faceSwitch.setChecked(profile.bFaceDetection && !cameraInfo.needsFaceService(), false);
            phoneSwitch.setChecked(profile.bPhoneNotification, false);

            //notify time intervals
            if (profile.iNotificationInterval == 10) {
                notifyTimeText.setText(getString(R.string.notification_summary_time1));
            } else if (profile.iNotificationInterval == 30) {
                notifyTimeText.setText(getString(R.string.notification_summary_time2));
            } else if (profile.iNotificationInterval == 60) {
                notifyTimeText.setText(getString(R.string.notification_summary_time3));
            } else {
                notifyTimeText.setText("");
            }
            // A profile without support data counts as supporting the interval, so only 65535 or
            // an explicit lack of support hides the preference row.
            if (profile.iNotificationInterval != 65535 && (profile.cSupport == null || profile.cSupport.notificationInterval)) {
                if (profile.iNotificationInterval == 0) {
                    findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                    findViewById(R.id.notify_summarize_tick).setVisibility(View.INVISIBLE);
                    findViewById(R.id.notification_knowall_tick).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.alerts_ll_preference).setVisibility(View.VISIBLE);
                    findViewById(R.id.notify_summarize_tick).setVisibility(View.VISIBLE);
                    findViewById(R.id.notification_knowall_tick).setVisibility(View.INVISIBLE);
                }
            } else {
                findViewById(R.id.alerts_ll_preference).setVisibility(View.GONE);
            }

            // Schedules are always replaced by a new list, so a profile without a do-not-send
            // schedule leaves an empty list, which updateScheduleText shows as no schedule.
            this.schedules = new ArrayList<ScheduleInfo>();
            if (profile.cScheduleNotSendAlerts != null) {
                ValueInfo[] valueInfos = profile.cScheduleNotSendAlerts.valueList;
                if (valueInfos != null) {
                    for (ValueInfo valueInfo : valueInfos) {
                        this.schedules.add(ScheduleInfo.fromValueInfo(valueInfo, cameraInfo));
                    }
                }
            }
            if (AppConfig.supportAutoTurnSchedule) {
                updateScheduleText(offAtText, schedules);
            } else {
                updateScheduleSummary(schedules);
            }
            // The field is assigned only after the interval views have been drawn from the
            // profile, so the summary picker and later sends compare against this value.
            notificationInterval = profile.iNotificationInterval;
            updateControlsEnabled(P2pManager.isOnline(this.cameraInfo.getSrcId()));
        }
    }

}
