/*
 * Builds an edit form for one schedule entry from a ValueInfo, then copies the form back into that
 * same ValueInfo on Done. The ValueInfo is either converted from the passed ScheduleInfo or filled
 * with defaults. Times are kept as minutes since midnight, and days as a bit mask whose bit i
 * matches the i-th check box in the days row. Cancel and Delete leave the ValueInfo untouched;
 * only Done converts it back to a ScheduleInfo for the camera named by "src".
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingItemView;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;
import com.privarex.ipc.R;

/**
 * Adds or edits one schedule entry ("ScheduleInfo" when editing): on/off, start and end time,
 * days, and for the turn on/off schedule whether it turns the camera off or on. Done returns the
 * entry as "ScheduleInfo"; Delete returns the action ResultActionScheduleRemove.
 */
public class CameraSettingScheduleEditActivity extends BaseActivity {
    private String srcId;
    private ValueInfo value;
    private SettingItemView enabledItem;
    private TimePicker startPicker;
    private TimePicker endPicker;
    private ViewGroup daysGroup;
    private RadioGroup typeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_schedule_edit);
        Intent intent = getIntent();
        srcId = intent.getStringExtra("com.privarex.ipc.src");
        ScheduleInfo info = intent.getParcelableExtra("com.privarex.ipc.ScheduleInfo");
        // The type radio group is shown only when the caller asks for the turn on/off schedule;
        // any other type string, or none, hides it.
        boolean turnOnOff = "com.privarex.ipc.ScheduleCameraTurnOnOff".equalsIgnoreCase(
                intent.getStringExtra("com.privarex.ipc.ScheduleType"));
        if (info != null) {
            value = info.toValueInfo();
        } else {
            // A new entry: on, every night from 22:00 to 06:00, turning the camera off.
            value = new ValueInfo();
            value.bStatus = true;
            // Times are minutes since midnight: 22 * 60 = 1320 and 6 * 60 = 360.
            value.iStartTime = 22 * 60;
            value.iEndTime = 6 * 60;
            // 0x7f sets bits 0 to 6, so the first seven day boxes all start checked.
            value.iRepeat = 0x7f;
            // Type 4 is what turnOnOffType returns for turning the camera off; 0 is used when the
            // radio group stays hidden.
            value.iType = turnOnOff ? 4 : 0;
        }
        // A new entry is titled Add; an existing one is numbered when the caller passes a position
        // above 0, and is titled Edit for 0 or no position.
        int position = intent.getIntExtra("com.privarex.ipc.SchedulePosition", 0);
        TextView title = (TextView) findViewById(R.id.schedule_edit_tv_title);
        title.setText(info == null ? getString(R.string.setting_schedule_add)
                : position > 0 ? getString(R.string.setting_schedule_number, position) : getString(R.string.setting_schedule_edit));

        enabledItem = (SettingItemView) findViewById(R.id.schedule_edit_siv_enabled);
        enabledItem.setChecked(value.bStatus, false);
        boolean twentyFour = DeviceUtils.is24HourFormat(this);
        startPicker = (TimePicker) findViewById(R.id.schedule_edit_tp_start);
        startPicker.setIs24HourView(twentyFour);
        // The % 24 keeps the hour in the picker's range for stored times of a day or more: 1500
        // minutes gives hour 25 % 24 = 1 and minute 0.
        startPicker.setHour(value.iStartTime / 60 % 24);
        startPicker.setMinute(value.iStartTime % 60);
        endPicker = (TimePicker) findViewById(R.id.schedule_edit_tp_end);
        endPicker.setIs24HourView(twentyFour);
        endPicker.setHour(value.iEndTime / 60 % 24);
        endPicker.setMinute(value.iEndTime % 60);
        daysGroup = (ViewGroup) findViewById(R.id.schedule_edit_ll_days);
        // Bit i of iRepeat checks the i-th child, so 5 (binary 101) checks the first and third
        // boxes.
        for (int i = 0; i < daysGroup.getChildCount(); i++) {
            ((CheckBox) daysGroup.getChildAt(i)).setChecked((value.iRepeat & (1 << i)) != 0);
        }
        typeGroup = (RadioGroup) findViewById(R.id.schedule_edit_rg_type);
        typeGroup.setVisibility(turnOnOff ? View.VISIBLE : View.GONE);
        // Any type but 1 checks the turn-off button, so a new turn on/off entry (type 4) starts on
        // turn off.
        typeGroup.check(value.iType == 1 ? R.id.schedule_edit_rb_turn_on : R.id.schedule_edit_rb_turn_off);

        findViewById(R.id.schedule_edit_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult hands the caller RESULT_CANCELED, and value is left
                // as it was loaded.
                finish();
            }
        });
        findViewById(R.id.schedule_edit_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(turnOnOffType());
            }
        });
        View delete = findViewById(R.id.schedule_edit_tv_delete);
        delete.setVisibility(info == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete result carries only the action and no entry; the caller tells it
                // apart from Done by that action.
                setResult(RESULT_OK, new Intent("com.privarex.ipc.ResultActionScheduleRemove"));
                finish();
            }
        });
    }

    /**
     * When the radio group is hidden, the entry keeps the type it came with; otherwise the checked
     * button maps to 1 (on) or 4 (off).
     */
    private int turnOnOffType() {
        if (typeGroup.getVisibility() != View.VISIBLE) {
            return value.iType;
        }
        return typeGroup.getCheckedRadioButtonId() == R.id.schedule_edit_rb_turn_on ? 1 : 4;
    }

    private void save(int type) {
        // The days mask is rebuilt from zero, so unchecked days clear their bits: first and third
        // boxes checked gives 1 | 4 = 5.
        int days = 0;
        for (int i = 0; i < daysGroup.getChildCount(); i++) {
            if (((CheckBox) daysGroup.getChildAt(i)).isChecked()) {
                days |= 1 << i;
            }
        }
        value.bStatus = enabledItem.isChecked();
        // Converted back to minutes since midnight, so 6:30 gives 6 * 60 + 30 = 390.
        value.iStartTime = startPicker.getHour() * 60 + startPicker.getMinute();
        value.iEndTime = endPicker.getHour() * 60 + endPicker.getMinute();
        value.iRepeat = days;
        value.iType = type;
        Intent data = new Intent();
        // The edited ValueInfo is turned back into a ScheduleInfo together with the camera looked
        // up by srcId.
        data.putExtra("com.privarex.ipc.ScheduleInfo",
                ScheduleInfo.fromValueInfo(value, CameraManager.getInstance().getCamera(srcId)));
        setResult(RESULT_OK, data);
        finish();
    }
}
