/*
 * Looks up the event and its camera from the launching intent, and closes at once when either is
 * missing. The event's start and end, in milliseconds, are shown in the camera's time zone. Save
 * runs TimeLineMakeClipTask for that range behind a progress dialog. The screen closes on success
 * and stays open after a failure, so Save can be tried again.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.data.TimeRangeInfo;
import com.arcsoft.closeli.task.TimeLineClipListener;
import com.arcsoft.closeli.task.TimeLineMakeClipTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Saves a recorded event ("eventinfo", of the camera "src") as a clip in the cloud: shows the
 * event's time in the camera's zone ("timezone") and makes the clip on Save.
 */
public class EventSaveEditActivity extends BaseActivity {
    private TimeRangeInfo event;
    private CameraInfo camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_save_edit);
        event = (TimeRangeInfo) getIntent().getSerializableExtra("com.privarex.ipc.eventinfo");
        camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        if (event == null || camera == null) {
            finish();
            // The return keeps the rest of setup from running with a null event or camera.
            return;
        }
        findViewById(R.id.event_save_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A medium date with a short time, that is, the date with hours and minutes.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // The camera's zone text is cut down to its id, so the range shows the camera's local time
        // rather than the phone's.
        format.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(getIntent().getStringExtra("com.privarex.ipc.timezone"))));
        ((TextView) findViewById(R.id.event_save_tv_range)).setText(format.format(new Date(event.getStartTime()))
                + " - " + format.format(new Date(event.getEndTime())));
        findViewById(R.id.event_save_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        DeviceUtils.showProgressDialog(this);
        new TimeLineMakeClipTask(this, camera, event.getStartTime(), event.getEndTime(), false, new TimeLineClipListener() {
            @Override
            public void onClipResult(TimeLineMakeClipTask task, boolean success, int code, long[] clipIds) {
                // The dialog is closed before the toast in both outcomes.
                DeviceUtils.dismissProgressDialog();
                DeviceUtils.showToast(EventSaveEditActivity.this, success ? R.string.event_save_done : R.string.setting_failed);
                if (success) {
                    finish();
                }
            }
        }).execute();
    }
}
