package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.event.BusEvent;
import com.arcsoft.closeli.face.FaceManager;
import com.arcsoft.closeli.schedule.ScheduleEntry;
import com.arcsoft.closeli.schedule.ScheduleManager;
import com.arcsoft.closeli.task.PlayerBarListener;
import com.arcsoft.closeli.ui.PlayerController;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PermissionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.LayoutForTouch;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.privarex.ipc.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaPlayerController implements PlayerBarListener {
    Activity activity;
    CameraInfo cameraInfo;
    boolean cruiseHighlighted = false;
    PlayerController playerController;
    public boolean isLandscape = false;
    int displayMode = 7;
    private boolean addPopupShown = false;
    SettingsSwitch settingsSwitch;
    private View.OnClickListener clickListener = new SensorTypeClickListener(this);
    private RelativeLayout rootLayout;
    private RelativeLayout bottomLayout;
    ImageButton cruiseButton;
    ToggleButton magicZoomToggle;
    ImageButton eventButton;
    ImageButton recordButton;
    ImageButton shopButton;
    View scheduleTimeView;
    ImageButton lockButton;
    PlayerViewListener callback;
    Dialog addDeviceDialog;
    ImageView avatarView;
    private ImageButton faceButton;
    private boolean allowSwipe = true;
    private boolean busy = false;
    private AlertDialog deleteDialog = null;

    private AlertDialog progressDialog = null;

    /**
     * Tolerates a player that has not been created yet, and reports false for it.
     */
    public boolean isPlayerPlaying() {
        return playerController != null && playerController.isPlaying();
    }

    public void stopPlayer() {
        if (playerController != null && playerController.isPlaying()) {
            playerController.stop();
        }
    }

    private LayoutForTouch touchLayout;
    private TextView courseText;
    private TextView titleText;
    TextView timeText;
    private TextView dateText;
    private ImageButton helpButton;
    private View dividerTop;
    private View dividerBottom;
    private ImageView statusIcon;
    private ImageButton snapshotButton;
    private ImageButton settingsButton;
    private ImageButton favoritesButton;
    ImageView alarmIcon;
    ImageView faceEvent;
    ImageView faceIcon;

    final void updateScheduleSwitch(boolean z) {
        if (settingsSwitch != null) {
            // With both schedule features off there is nothing to warn about, so the camera is
            // reconnected at once.
            if (!AppConfig.scheduleSwitchEnabled && !AppConfig.supportAutoTurnSchedule) {
                reconnectCamera();
            } else {
                // Drops any earlier warning so that only one dialog is ever open.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // The schedule list is stored per camera, under the device id followed by a fixed
                // suffix in the "GeneralInfo" preferences.
                String scheduleList = PreferenceStore.getInstance(activity, "GeneralInfo").getString(cameraInfo.getDeviceId() +
                  "com.privarex.ipc.ScheduleListString", "");

                // A saved schedule exists: warn before switching the camera by hand
                if (!TextUtils.isEmpty(scheduleList)) {
                    progressDialog = DialogBuilder.newBuilder(activity).create();
                    progressDialog.setTitle(activity.getString(R.string.heads_up));
                    progressDialog.setMessage(activity.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
                    progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.setting_face_got_it), new GotItClickListener(this));
                    progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new ToggleConfirmListener(this, z));
                    progressDialog.show();
                } else {
                    reconnectCamera();
                }
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, so the user has to pick try again, later, or (for
     * one brand) get help. Nothing is shown when the layout or cameraInfo is null.
     */
    final void showUpgradeFailedDialog() {
        View inflate = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.mandatory_upgrade_failed_dialog_view, null);
        if (inflate != null && this.cameraInfo != null) {
            android.app.AlertDialog create = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getString(R.string.camera_setting_motionregion_more_tile)).setView(inflate).create();
            create.setCancelable(false);
            create.show();
            if (AppBrand.Privarex == AppConfig.productType) {
                Button button = (Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp);
                button.setOnClickListener(new NewIssueClickListener(this, create));
            } else {
                // The divider is hidden together with the help button so no stray line is left
                // next to the remaining buttons.
                inflate.findViewById(R.id.mandatory_upgrade_failed_btn_gethelp).setVisibility(View.GONE);
                inflate.findViewById(R.id.mandatory_upgrade_v_divider).setVisibility(View.GONE);
            }
            ((Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_try_again)).setOnClickListener(new ConfirmClickListener(this, create));
            ((Button) inflate.findViewById(R.id.mandatory_upgrade_failed_btn_later)).setOnClickListener(new LaterClickListener(this, create));
        }
    }

    public void handlePermissionResult(int i, String[] strArr, int[] iArr) {
        // If any permission is denied, the denial handler runs for every request code. Only code 3
        // does work when everything is granted, and never for the ChinaMobile brand.
        if (PermissionUtils.isAllGranted(iArr)) {
            switch (i) {
                case 3:
                    if (AppBrand.ChinaMobile != AppConfig.productType) {
                        IPCamApplication.getInstance().logEvent("1_Video_AudioTalk");
                        updateAudioTalk();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        PermissionUtils.handleDenied(this.activity, strArr, i);
    }

    /**
     * EventBus delivers this on the main thread, so it may update views directly. Only event type
     * 1 is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent busEvent) {
        switch (busEvent.getType()) {
            case 1:
                if (this.faceButton != null) {
                    this.faceButton.setImageResource(FaceManager.getInstance().hasNewFace() ? R.drawable.btn_player_fr_new : R.drawable.btn_player_fr);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void updateTimeDisplay2(long timeMillis) {
        this.timeText.setVisibility(View.GONE);
        this.scheduleTimeView.setVisibility(View.VISIBLE);
        this.titleText.setText(new SimpleDateFormat("HH:mm:ss").format(new Date(timeMillis)));

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String format = simpleDateFormat.format(new Date(timeMillis));
        Logger.log("MediaPlayerController", "current_time is " + format);

        Date date = new Date(timeMillis);
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        String str = "";
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, while the schedule days start
        // at Monday = 0. So Sunday maps to 6 and other days map to i - 2; for example, Wednesday
        // (4) maps to 2.
        int i = instance.get(7);
        ArrayList entries;
        if (i == 1) {
            Logger.log("MediaPlayerController", "周日");
            entries = ScheduleManager.getInstance().getSchedulesOfDay(6);
        } else {
            Logger.log("MediaPlayerController", "周：" + (i - 1));
            entries = ScheduleManager.getInstance().getSchedulesOfDay(i - 2);
        }
        String str2 = "";
        // Show the first schedule entry whose time span covers the current time
        for (int i2 = 0; i2 < entries.size(); i2++) {
            String startTime = ((ScheduleEntry) entries.get(i2)).getStartTime();
            String endTime = ((ScheduleEntry) entries.get(i2)).getEndTime();
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
            try {
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    // All three times are parsed with the same "HH:mm" pattern onto the same base
                    // date, so comparing their millisecond values compares only the clock time.
                    // Both ends of the span count as a match.
                    long time = simpleDateFormat2.parse(format).getTime();
                    long time2 = simpleDateFormat2.parse(startTime).getTime();
                    long time3 = simpleDateFormat2.parse(endTime).getTime();
                    Logger.log("MediaPlayerController", "curTime is " + time);
                    Logger.log("MediaPlayerController", "startTime is " + time2);
                    Logger.log("MediaPlayerController", "endTime is " + time3);
                    if (time >= time2 && time <= time3) {
                        // Names up to 4 characters are shown whole. Longer names become their
                        // first 3 characters plus "...", so "Weekday" shows as "Wee...".
                        if (((ScheduleEntry) entries.get(i2)).getName().length() <= 4) {
                            str = ((ScheduleEntry) entries.get(i2)).getName();
                        } else {
                            str = ((ScheduleEntry) entries.get(i2)).getName().substring(0, 3) + "...";
                        }
                        str2 = str + " (" + ((ScheduleEntry) entries.get(i2)).getDetail() + ")";
                        str = str2;
                        break;
                    }
                }
            } catch (ParseException e) {
                dateText.setText("");
                Logger.log("MediaPlayerController", "格式不正确");
                str = str2;
            }
            str = str2;
        }
        // If no entry covers the current minute, the label is set to an empty string.
        dateText.setText(str);
    }

    final void updateTimeOffset() {
        // Counts the visible status icons (0 to 3) to the left of the title. The title's left
        // margin is then pushed past them.
        int i = 0;
        if (faceEvent.getVisibility() == View.VISIBLE) {
            i = 1;
        }
        if (alarmIcon.getVisibility() == View.VISIBLE) {
            i++;
        }
        if (faceIcon.getVisibility() == View.VISIBLE) {
            i++;
        }
        int intrinsicWidth = this.activity.getResources().getDrawable(R.drawable.ico_motion).getIntrinsicWidth();
        Logger.log("MediaPlayerController", "motion width is " + intrinsicWidth);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.titleText.getLayoutParams();
        if (i == 0) {
            marginLayoutParams.leftMargin = ((int) DeviceUtils.getDensity((Context) this.activity)) * 10;
        } else if (i < 3) {
            // One or two visible icons leave 8 density units per gap. For example, with density 2,
            // i = 2 and an icon width of 40, the margin is 2*8*3 + 2*40 = 128 px. The density is
            // cast to int before multiplying, so 1.5 counts as 1.
            marginLayoutParams.leftMargin = (((int) DeviceUtils.getDensity((Context) this.activity)) * 8 * (i + 1)) + (i * intrinsicWidth);
        } else {
            // With all three icons visible, the gap shrinks to 5 density units per slot.
            marginLayoutParams.leftMargin = (((int) DeviceUtils.getDensity((Context) this.activity)) * 5 * (i + 1)) + (i * intrinsicWidth);
        }
        this.titleText.setLayoutParams(marginLayoutParams);
    }

    final void showAddDevicePopup() {
        this.addDeviceDialog = new android.app.AlertDialog.Builder(this.activity, R.style.PopupDialog).create();
        this.addDeviceDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window attributes are changed. Gravity 48 is Gravity.TOP,
        // and y offsets the popup by the root layout's height so it opens just below that layout.
        this.addDeviceDialog.show();
        Window window = this.addDeviceDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(48);
        attributes.y = this.rootLayout.getHeight();
        window.setAttributes(attributes);
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_add_device_dialog, null);
        bindSensorButtons(inflate);
        // The popup spans the full display width, and -2 (WRAP_CONTENT) sizes its height to the
        // content.
        this.addDeviceDialog.setContentView(inflate, new RelativeLayout.LayoutParams(this.activity.getWindowManager().getDefaultDisplay().getWidth(), -2));
    }

    public boolean isAddDevicePopupShowing() {
        return this.addDeviceDialog != null ? this.addDeviceDialog.isShowing() : false;
    }

    public void dismissAddDevicePopup() {
        if (this.addDeviceDialog != null) {
            this.addDeviceDialog.dismiss();
        }
    }

    private void bindSensorButtons(View view) {
        view.findViewById(R.id.dialog_tv_add_immersion_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_humiture_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_body_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_guard_sensor).setOnClickListener(this.clickListener);
        view.findViewById(R.id.dialog_tv_add_lock_sensor).setOnClickListener(this.clickListener);
    }

    private void openAddSensorActivity(String str) {
        try {
            // The activity class is looked up by name. If it cannot be loaded, no screen opens and
            // only a stack trace is printed.
            Intent intent = new Intent(this.activity, Class.forName("com.privarex.ipc.iot.AddSensorActivity"));
            intent.putExtra("com.privarex.ipc.sensorType", str);
            // Sends the device id without its first six characters. An id shorter than six
            // characters throws here.
            intent.putExtra("com.privarex.ipc.macid", this.cameraInfo.getDeviceId().substring(6));
            this.activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    void setCallback(PlayerViewListener playerViewListener) {
        this.callback = playerViewListener;
    }

    int getDisplayMode() {
        return this.displayMode;
    }

    void setSlotCount(int i) {
        this.displayMode = i;
    }

    boolean isAddPopupShown() {
        return this.addPopupShown;
    }

    View getTopButton() {
        return this.shopButton;
    }

    View getAvatarView() {
        return this.avatarView;
    }

    void refreshRevolveButton() {
        // Does nothing unless the add popup is shown. In that case callback must already be set.
        if (isAddPopupShown()) {
            if (this.cruiseHighlighted) {
                this.cruiseButton.setBackgroundResource(R.drawable.add_revolve_p);
            } else {
                this.cruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
            }
            this.callback.onRevolveChanged(this.cruiseHighlighted);
        }
    }

    final void showDeleteSharedDialog() {
        // Closes a dialog that is still showing before the field is replaced, so two confirmations
        // never stack.
        if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
            this.deleteDialog.dismiss();
            this.deleteDialog = null;
        }
        this.deleteDialog = DialogBuilder.newBuilder(this.activity).setTitle(this.activity.getResources().getString(R.string.careful)).setMessage(this.activity.getResources().getString(R.string.msg_confirm_to_delete_shared_camera)).setPositiveButton(this.activity.getResources().getString(R.string.btn_continue), new ConfirmBindListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), new CancelBindListener(this)).create();
        this.deleteDialog.show();
    }

    final void unbindCameraAsync() {
        // The loading indicator is shown before the unbind task starts.
        DeviceUtils.showProgressDialog(this.activity);
        new ShareTask(this, this.cameraInfo.getDeviceId(), this.cameraInfo.getDeviceName()).execute(new Void[0]);
    }

    boolean isSharedOrDemoCamera() {
        // Matches share type 1 or this one exact device id.
        return 1 == this.cameraInfo.getShareType() || "xxxxS_e0b94d8ed8ad".equals(this.cameraInfo.getDeviceId());
    }
}
