/*
 * Shows the schedule list a caller passed in through its intent, lets the user add or edit one
 * entry through CameraSettingScheduleEditActivity, and lets a long press open a multi-select
 * delete mode. Every change builds a new list and hands it to submitSchedules. That method either
 * applies the list at once, keeping a backup for rollback, or waits behind a progress dialog. It
 * then sends the list to the camera through PurchaseManager or XmppClient, chosen by
 * AppConfig.usePurchaseService. A reply counts only if it carries this camera's source id, command
 * 1793 and the sub code for the schedule type; it then updates scheduleList, stores its string
 * form in preferences and refreshes the header. setResultIntent returns scheduleList to the caller
 * when the screen closes.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppCallback;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppMessage;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.closeli.xmpp.XmppResponse;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.ArrayList;

public class CameraSettingAutoTurnScheduleActivity extends BaseActivity {

    /**
     * Resolved in onCreate from the source id extra; its getSrcId value addresses every request,
     * filters every reply and prefixes the preference key.
     */
    CameraInfo cameraInfo;
    /**
     * The list being shown and edited, taken from the launching intent. After onCreate its
     * contents are replaced in place with clear and addAll, never by assigning a new list. It must
     * be present because updateTitles reads it during initViews.
     */
    ArrayList<ScheduleInfo> scheduleList;
    /**
     * Shallow copy made by saveSchedules before it replaces scheduleList; restored when a reply
     * reports failure in apply-first mode. ArrayList.clone shares the ScheduleInfo objects, so
     * selection flags set later also show up here.
     */
    ArrayList<ScheduleInfo> backupScheduleList;
    View topBar;
    View deleteStateTopBar;
    TextView deleteStateTitle;
    View addButtonView;
    /**
     * Overwritten in onCreate by the intent extra. It selects the header texts, the result action
     * and the request code. If the extra is absent the value is null, no equalsIgnoreCase branch
     * matches, and those become unset titles, an empty action and -1.
     */
    String scheduleType = "com.privarex.ipc.ScheduleCameraTurnOnOff";
    ScheduleListAdapter adapter = new ScheduleListAdapter(this);
    /**
     * Index of the row opened for editing, or -1 when the add button opened the editor;
     * onActivityResult uses it to choose between replacing, removing and appending.
     */
    int selectedPosition = -1;
    /**
     * Number of rows marked in delete mode, shown in the delete-mode title and in the delete
     * confirmation.
     */
    int selectedCount = 0;
    boolean deleteMode = false;
    private boolean isSyncing = false;
    private DateFormat dateFormat;
    private ProgressDialog progressDialog;
    private ImageView selectedIcon;
    /**
     * Kept so that tapping the delete-mode title while the dialog is showing does not open a
     * second one.
     */
    AlertDialog selectDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices that DeviceUtils does not treat as phones are locked to sensor landscape; phones
        // are locked to portrait.
        if (!DeviceUtils.isPhone(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.camera_setting_auto_turn_schedule_on_off_list);
        Intent bundle = getIntent();
        cameraInfo = CameraManager.getInstance().getCamera(bundle.getStringExtra("com.privarex.ipc.src"));
        scheduleList = bundle.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
        scheduleType = bundle.getStringExtra("com.privarex.ipc.ScheduleType");
        dateFormat = DeviceUtils.getDateFormat(this);
        initViews();
    }

    /**
     * Wires the normal and delete-mode top bars, the delete action, the footer add button and the
     * row click and long-press handlers. Delete mode is a shared flag: it is entered only by a
     * long press, and it is left by deselecting the last row, confirming a delete, choosing
     * unselect-all, or pressing Back.
     */
    private void initViews() {
        topBar = findViewById(R.id.schedule_auto_turn_rl_top_bar);
        ((TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the result before finishing so the caller receives the current
                // scheduleList.
                setResultIntent();
                finish();
            }
        });
        deleteStateTopBar = findViewById(R.id.schedule_auto_turn_rl_delete_state_top_bar);
        deleteStateTitle = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_delete_state_logo);
        selectedIcon = (ImageView) findViewById(R.id.schedule_auto_turn_iv_selected);
        deleteStateTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDialog == null || !selectDialog.isShowing())
                    showSelectDialog();
            }
        });
        updateTitles(scheduleList);
        findViewById(R.id.schedule_auto_turn_delete_state_rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation text shows selectedCount. Only the positive button changes
                // anything.
                android.app.AlertDialog dialog = DialogBuilder.newBuilder(CameraSettingAutoTurnScheduleActivity.this).create();
                dialog.setTitle(getString(R.string.delete));
                dialog.setMessage(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_confirm), "" + selectedCount));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Keeps the rows that are not marked. With four rows and two marked,
                        // newList holds two and goes through submitSchedules, so deletes follow
                        // the same commit and rollback path as edits.
                        ArrayList<ScheduleInfo> newList = new ArrayList<ScheduleInfo>();
                        for (int index = 0; index < scheduleList.size(); index++) {
                            if (!scheduleList.get(index).isSelected())
                                newList.add(scheduleList.get(index));
                        }
                        submitSchedules(newList);
                        // Leaves delete mode at once. selectedCount is reset to 0 later, either by
                        // saveSchedules or by the reply handler.
                        topBar.setVisibility(View.VISIBLE);
                        deleteStateTopBar.setVisibility(View.GONE);
                        addButtonView.setVisibility(View.VISIBLE);
                        deleteMode = false;
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do; the dialog dismisses itself
                    }
                });
                dialog.show();
            }
        });
        ListView listView = (ListView) findViewById(R.id.schedule_auto_turn_lv_schedule_list);
        // The add button is a list footer, so it scrolls with the rows; it is hidden while delete
        // mode is on.
        View view = LayoutInflater.from(this).inflate(R.layout.camera_setting_auto_turn_schedule_btn_add, null);
        listView.addFooterView(view);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        addButtonView = (LinearLayout) view.findViewById(R.id.ll_add_time_schedule);
        addButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 tells onActivityResult that the editor result is a new entry to append.
                selectedPosition = -1;
                Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingScheduleEditActivity.class);
                intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
                intent.putExtra("com.privarex.ipc.ScheduleType", scheduleType);
                // Request code 0 is the only one onActivityResult accepts.
                startActivityForResult(intent, 0);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In delete mode a tap toggles the row's mark and swaps its cover and normal
                // layouts directly on the tapped view, then keeps selectedCount and the title in
                // step.
                if (deleteMode) {
                    if (!scheduleList.get(i).isSelected()) {
                        selectedCount++;
                        deleteStateTitle.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
                        scheduleList.get(i).setSelected(true);
                        view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.GONE);
                    } else {
                        selectedCount--;
                        deleteStateTitle.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
                        scheduleList.get(i).setSelected(false);
                        view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(View.GONE);
                        view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(View.VISIBLE);
                        // Unmarking the last marked row leaves delete mode automatically.
                        if (selectedCount == 0) {
                            topBar.setVisibility(View.VISIBLE);
                            deleteStateTopBar.setVisibility(View.GONE);
                            addButtonView.setVisibility(View.VISIBLE);
                            deleteMode = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    // The editor gets a 1-based position while selectedPosition stays 0-based:
                    // tapping the third row stores 2 and sends 3.
                    selectedPosition = i;
                    Intent intent = new Intent(CameraSettingAutoTurnScheduleActivity.this, CameraSettingScheduleEditActivity.class);
                    intent.putExtra("com.privarex.ipc.ScheduleInfo", scheduleList.get(i));
                    intent.putExtra("com.privarex.ipc.src", cameraInfo.getSrcId());
                    intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
                    intent.putExtra("com.privarex.ipc.ScheduleType", scheduleType);
                    intent.putExtra("com.privarex.ipc.SchedulePosition", selectedPosition + 1);
                    startActivityForResult(intent, 0);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press outside delete mode enters it with the pressed row marked, and
                // returns true to consume the press. While delete mode is already on it returns
                // false and leaves the press unhandled.
                if (!deleteMode) {
                    topBar.setVisibility(View.GONE);
                    deleteStateTopBar.setVisibility(View.VISIBLE);
                    addButtonView.setVisibility(View.GONE);
                    selectedCount = selectedCount + 1;
                    deleteMode = true;
                    deleteStateTitle.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
                    scheduleList.get(i).setSelected(true);
                    adapter.notifyDataSetChanged();
                    return true;
                }
                else
                    return false;
            }
        });
    }

    /**
     * Picks the header texts from scheduleType and from whether any entry is enabled. The loop
     * stops at the first enabled entry: for [disabled, enabled] it breaks at index 1 and chooses
     * the has-items text. Three states are shown: no entries, some enabled, all disabled. Types
     * other than alerts and camera turn on/off leave both texts unchanged.
     */
    final void updateTitles(ArrayList<ScheduleInfo> scheduleInfos) {
        TextView titleTop = (TextView) findViewById(R.id.schedule_auto_turn_tv_tips);
        TextView titleBack = (TextView) findViewById(R.id.schedule_auto_turn_tv_back_logo);
        boolean isAutoTurnOnOffScheduleEnable = false;
        for (int index = 0; index < scheduleInfos.size(); index++) {
            if (scheduleInfos.get(index).isEnabled()) {
                isAutoTurnOnOffScheduleEnable = true;
                break;
            }
        }
        // The alerts branch uses its own texts except for the all-disabled case, where it shares
        // the camera on/off string.
        if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType)) {
            titleBack.setText(getString(R.string.notification_stop_schedule_title));
            if (scheduleInfos.size() > 0) {
                if (isAutoTurnOnOffScheduleEnable)
                    titleTop.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_has_items));
                else
                    titleTop.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
            }
            else
                titleTop.setText(getString(R.string.setting_schedule_alerts_on_off_list_title_without_items));
        }
        else if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType)) {
            titleBack.setText(getString(R.string.setting_schedule_auto_turn_on_off_schedule));
            if (scheduleInfos.size() > 0) {
                if (isAutoTurnOnOffScheduleEnable)
                    titleTop.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_has_items));
                else
                    titleTop.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_items_disabled));
            }
            else
                titleTop.setText(getString(R.string.setting_schedule_auto_turn_on_off_list_title_without_items));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        setResultIntent();
        super.onBackPressed();
    }

    /**
     * Maps scheduleType to a result action so the caller can tell which schedule list came back.
     * An unrecognised type sends an empty action. The current scheduleList is always attached.
     */
    final void setResultIntent() {
        Intent intent = new Intent();
        String action = "";
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
            action = "com.privarex.ipc.ResultActionCameraOnSchedule";
        else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType))
            action = "com.privarex.ipc.ResultActionAlertsSchedule";
        else if ("com.privarex.ipc.ScheduleMute".equalsIgnoreCase(scheduleType))
            action = "com.privarex.ipc.ResultActionMuteSchedule";
        else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType))
            action = "com.privarex.ipc.ResultActionCloudRecording";
        intent.setAction(action);
        intent.putExtra("com.privarex.ipc.ScheduleList", scheduleList);
        setResult(RESULT_OK, intent);
    }

    /**
     * Sub code sent with command 1793 and matched against replies, one value per schedule type; -1
     * for an unrecognised type.
     */
    private int getRequestCode() {
        if ("com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(scheduleType))
            return 26;
        else if ("com.privarex.ipc.ScheduleAlerts".equalsIgnoreCase(scheduleType))
            return 35;
        else if ("com.privarex.ipc.ScheduleMute".equalsIgnoreCase(scheduleType))
            return 55;
        else if ("com.privarex.ipc.ScheduleCloudRecording".equalsIgnoreCase(scheduleType))
            return 65;
        return -1;
    }

    /**
     * Applies a list locally. It backs up the old contents, replaces scheduleList in place,
     * persists it, clears all marks, refreshes the header and resets selectedCount. A null
     * argument does nothing at all, which makes rolling back with a backup that was never set a
     * no-op.
     */
    final void saveSchedules(ArrayList<ScheduleInfo> scheduleInfos) {
        if (scheduleInfos != null) {
            backupScheduleList = (ArrayList<ScheduleInfo>)scheduleList.clone();
            scheduleList.clear();
            scheduleList.addAll(scheduleInfos);
            PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
            if (scheduleList.size() > 0) {
                // Stored under the camera source id plus a fixed suffix; an empty list is written
                // as an empty string rather than the toString of an empty list.
                store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", scheduleList.toString()).commit();
            }
            else
                store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", "").commit();
            for (int index = 0; index < scheduleList.size(); index++) {
                scheduleList.get(index).setSelected(false);
            }
            updateTitles(scheduleList);
            selectedCount = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends a replacement list and reconciles it with the reply. With waitForServerResult the
     * visible list changes only after success; otherwise it changes at once and failure restores
     * backupScheduleList. Both reply handlers hide the progress dialog, refresh the titles and
     * reset selectedCount, but only for a reply that matches this camera and request code.
     */
    final void submitSchedules(final ArrayList<ScheduleInfo> scheduleInfos) {
        // Either wait for the server to confirm, or apply the change locally right away
        if (AppConfig.waitForServerResult)
            showProgress();
        else
            saveSchedules(scheduleInfos);
        // Computed once and captured by the callbacks, so a reply is matched against the schedule
        // type that was in effect when the request was sent.
        final int requestCode = getRequestCode();
        if (AppConfig.usePurchaseService) {
            PurchaseManager.sendCommand(cameraInfo.getSrcId(), requestCode, scheduleInfos, new PurchaseCallback() {
                @Override
                public void onResult(String src, int requestType, int result, Object sendObject, int errorCode) {
                    // Replies arriving after the screen has begun to close are dropped without
                    // touching views or preferences.
                    if (isFinishing() || isClosed())
                        return;
                    // On this path the sub code comes back in the result argument, and the command
                    // arrives as requestType.
                    if (cameraInfo.getSrcId().equalsIgnoreCase(src) && requestType == 1793 && result == requestCode) {
                        hideProgress();
                        if (errorCode == 0) {
                            // In wait mode the list has not been applied yet, so success applies
                            // it here. In apply-first mode saveSchedules already applied it before
                            // the request went out.
                            if (AppConfig.waitForServerResult) {
                                scheduleList.clear();
                                scheduleList.addAll(scheduleInfos);
                                adapter.notifyDataSetChanged();
                            }
                            PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                            if (scheduleList.size() > 0) {
                                store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", scheduleList.toString()).commit();
                            }
                            else
                                store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", "").commit();
                        }
                        else {
                            // On failure, wait mode only shows a toast and leaves the old list in
                            // place, while apply-first mode restores the backup. Both then clear
                            // the marks.
                            if (AppConfig.waitForServerResult)
                                DeviceUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
                            else
                                saveSchedules(backupScheduleList);
                            for (int index = 0; index < scheduleList.size(); index++) {
                                scheduleList.get(index).setSelected(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        updateTitles(scheduleList);
                        selectedCount = 0;
                    }
                }
            });
        }
        else {
            // The XMPP request carries the same command, sub code and list as the purchase-service
            // path.
            XmppClient.send(cameraInfo.getSrcId(), new XmppRequest(1793, requestCode, scheduleInfos), new XmppCallback() {
                @Override
                public void onResponse(String account, XmppMessage message, XmppResponse response) {
                    if (cameraInfo.getSrcId().equalsIgnoreCase(account))
                        if (response.getCommand() == 1793 && response.getSubCommand() == requestCode) {
                            hideProgress();

                            // Success applies the list in both modes, re-applying it in
                            // apply-first mode. The adapter is notified once at the end of the
                            // handler.
                            if (response.getResultCode() == 0) {
                                scheduleList.clear();
                                scheduleList.addAll(scheduleInfos);
                                PreferenceStore store = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
                                if (scheduleList.size() > 0) {
                                    store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", scheduleList.toString()).commit();
                                }
                                else
                                    store.putString(cameraInfo.getSrcId() + "com.privarex.ipc.ScheduleListString", "").commit();
                            } else {
                                // Failure restores the backup only in apply-first mode, but shows
                                // the toast in both modes, unlike the purchase-service path.
                                if (!AppConfig.waitForServerResult)
                                    saveSchedules(backupScheduleList);
                                for (int index = 0; index < scheduleList.size(); index++) {
                                    scheduleList.get(index).setSelected(false);
                                }
                                DeviceUtils.showToast(CameraSettingAutoTurnScheduleActivity.this, R.string.setting_failed);
                            }
                            updateTitles(scheduleList);
                            selectedCount = 0;
                            adapter.notifyDataSetChanged();
                        }
                }
            });
        }
    }

    /**
     * Creates the dialog once and then reuses it. setCancelable(false) overrides the cancelable
     * flag passed to show, so Back cannot dismiss it while a reply is awaited. hideProgress clears
     * the field, so the next call builds a new dialog.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.connecting_message), true, true);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        }
        else
            progressDialog.show();
    }

    /**
     * Any exception from dismissing is printed and swallowed so that a late reply cannot crash the
     * callback.
     */
    final void hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor returns one of three things: a remove action, a single edited or new
        // ScheduleInfo, or a whole replacement list.
        if ((requestCode == 0) && (resultCode == RESULT_OK)) {
            String action = data.getAction();
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("com.privarex.ipc.ResultActionScheduleRemove")) {
                // The range check means a remove is ignored when the editor was opened from the
                // add button, because selectedPosition is then -1.
                if (selectedPosition >= 0 && selectedPosition < scheduleList.size()) {
                    ArrayList<ScheduleInfo> newList = (ArrayList<ScheduleInfo>)scheduleList.clone();
                    newList.remove(selectedPosition);
                    submitSchedules(newList);
                }
            }
            else {
                ScheduleInfo scheduleInfo = data.getParcelableExtra("com.privarex.ipc.ScheduleInfo");
                ArrayList<ScheduleInfo> totalSchedules = data.getParcelableArrayListExtra("com.privarex.ipc.ScheduleList");
                if (scheduleInfo != null) {
                    // With selectedPosition 1 on three rows, the entry at index 1 is replaced and
                    // the size stays three; with -1 the entry is appended and the size becomes
                    // four.
                    ArrayList<ScheduleInfo> newList = (ArrayList<ScheduleInfo>)scheduleList.clone();
                    if (selectedPosition >= 0 && selectedPosition < scheduleList.size()) {
                        newList.remove(selectedPosition);
                        newList.add(selectedPosition, scheduleInfo);
                    }
                    else {
                        newList.add(scheduleInfo);
                    }
                    submitSchedules(newList);
                    // The titles are refreshed from the new list right away, so in wait mode the
                    // header changes before the reply arrives.
                    updateTitles(newList);
                }
                else if (totalSchedules != null) {
                    submitSchedules(totalSchedules);
                    updateTitles(totalSchedules);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first key-down event of a Back press is handled, not auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back leaves delete mode instead of closing the screen
            if (deleteMode) {
                // Marking the key handled stops super.onKeyDown, so onBackPressed does not set a
                // result and finish while delete mode is on.
                handled = true;
                for (int index = 0; index < scheduleList.size(); index++) {
                    scheduleList.get(index).setSelected(false);
                }

                topBar.setVisibility(View.VISIBLE);
                deleteStateTopBar.setVisibility(View.GONE);
                addButtonView.setVisibility(View.VISIBLE);
                deleteMode = false;
                selectedCount = 0;
                adapter.notifyDataSetChanged();
            }
        }

        if (!handled)
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * Opens a select/unselect popup at the top-left of the window below the bar. Select-all marks
     * every row. Unselect-all clears every mark and also leaves delete mode.
     */
    public void showSelectDialog() {
        AlertDialog.Builder builder = null;
        // The builder constructor that takes a theme exists only from Honeycomb on, so older
        // platforms use the default style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            builder = new AlertDialog.Builder(this);
        else
            builder = new AlertDialog.Builder(this, R.style.PopupDialog);
        selectDialog = builder.create();
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View view = inflater.inflate(R.layout.camera_setting_select_unselect_dialog, null);
        // setContentView is called after show so that the custom view replaces the layout the
        // AlertDialog installs when it is first shown.
        selectDialog.show();
        selectDialog.setContentView(view);
        selectDialog.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = new DisplayMetrics();
        selectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = selectDialog.getWindow().getAttributes();
        // Converts 48 dp to pixels with rounding: density 2.0 gives 96.5, stored as 96; density
        // 1.5 gives 72.5, stored as 72.
        int y = (int)(48 * metrics.density + 0.5f);
        params.x = 0;
        params.y = y;
        selectDialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);
        selectDialog.getWindow().setAttributes(params);
        view.findViewById(R.id.camera_setting_select_unselect_dialog_tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int index = 0; index < scheduleList.size(); index++) {
                    scheduleList.get(index).setSelected(true);
                }
                // The count becomes the full list size, whatever was marked before.
                selectedCount = scheduleList.size();
                deleteStateTitle.setText(String.format(getString(R.string.setting_schedule_auto_turn_on_off_add_delete_title), "" + selectedCount));
                adapter.notifyDataSetChanged();
                selectDialog.dismiss();
            }
        });
        view.findViewById(R.id.camera_setting_select_unselect_dialog_tv_unselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int index = 0; index < scheduleList.size(); index++) {
                    scheduleList.get(index).setSelected(false);
                }
                topBar.setVisibility(View.VISIBLE);
                deleteStateTopBar.setVisibility(View.GONE);
                addButtonView.setVisibility(View.VISIBLE);
                // Unselect-all both clears the marks and leaves delete mode, the same state Back
                // produces.
                deleteMode = false;
                selectedCount = 0;
                adapter.notifyDataSetChanged();
                selectDialog.dismiss();
            }
        });
    }
}
