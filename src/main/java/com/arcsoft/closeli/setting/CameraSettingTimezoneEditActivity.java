/*
 * Lists time zones from TimeZoneUtils and checks the one matching the camera's current zone. On a
 * tap it turns the chosen zone id into the camera's text format. For a camera set up over the LAN
 * the text goes out through DeviceSettingManager and no result is set; otherwise the text is
 * returned to the caller. Either way the screen closes after one choice.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.discovery.DeviceSettingManager;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Picks a camera's time zone ("src", the current one in "timezone"). The choice, as the camera
 * keeps it ("<id> GMT+hh:mm offset <seconds>"), goes back as "timezone" with the action
 * ResultActionTimezone; for a camera set up over the LAN ("bLocalSetting", at "IpAddress") it is
 * sent to the camera directly.
 */
public class CameraSettingTimezoneEditActivity extends BaseActivity {
    /** The camera's port on the LAN. */
    static final int LAN_PORT = 9005;
    /**
     * Each map holds "name", shown in the list, and "id", used for matching and for the result;
     * list positions index straight into this list.
     */
    private List<HashMap<String, Object>> zones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_timezone_edit);
        findViewById(R.id.timezone_edit_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        zones = TimeZoneUtils.getTimeZoneList(this, !AppConfig.useSupportedTimeZones);
        List<String> names = new ArrayList<String>();
        // The incoming zone text is cut down to its id so it can be compared with each entry's
        // "id"; with no match, current stays -1 and nothing is checked.
        String currentId = TimeZoneUtils.getTimeZoneId(getIntent().getStringExtra("com.privarex.ipc.timezone"));
        int current = -1;
        for (int i = 0; i < zones.size(); i++) {
            names.add(String.valueOf(zones.get(i).get("name")));
            if (currentId.equals(zones.get(i).get("id"))) {
                current = i;
            }
        }
        ListView list = (ListView) findViewById(R.id.timezone_edit_lv_zones);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (current >= 0) {
            list.setItemChecked(current, true);
            // Scrolls the list so the checked zone is in view.
            list.setSelection(current);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with zones because names were added in the same order.
                choose(String.valueOf(zones.get(position).get("id")));
            }
        });
    }

    private void choose(String id) {
        TimeZone zone = TimeZone.getTimeZone(id);
        // getOffset is taken at the current instant, so daylight time is included; milliseconds
        // are divided to seconds, so 28800000 ms gives 28800.
        String timeZone = id + " " + TimeZoneUtils.getGmtOffset(zone) + " offset "
                + zone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
        Intent intent = getIntent();
        // The LAN path sets no result, so the caller sees RESULT_CANCELED.
        if (intent.getBooleanExtra("com.privarex.ipc.bLocalSetting", false)) {
            // The LAN camera answers with the SetDeviceTimeZone broadcast.
            new DeviceSettingManager(getApplicationContext()).setTimeZone(intent.getStringExtra("com.privarex.ipc.src"),
                    intent.getStringExtra("com.privarex.ipc.IpAddress"), LAN_PORT, timeZone);
        } else {
            Intent data = new Intent("com.privarex.ipc.ResultActionTimezone");
            data.putExtra("com.privarex.ipc.timezone", timeZone);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
