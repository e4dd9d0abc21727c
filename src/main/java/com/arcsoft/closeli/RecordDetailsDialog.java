/*
 * Builds a plain message dialog about one recorded video: the constructor looks up the camera by
 * the record's source id, formats the start time in the record's own time zone when it has one,
 * and joins name, camera, time, length and an optional size into one text, with an OK button that
 * only closes it.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.Formatter;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.TimeZoneUtils;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The details of a recorded video: name, camera, when it was recorded (in the camera's time zone),
 * length and size.
 */
public class RecordDetailsDialog extends AlertDialog {

    public RecordDetailsDialog(Context context, RecordVideoInfo info) {
        super(context);
        setTitle(R.string.record_details_title);
        // When the manager knows no camera for this source id, the camera line below shows the raw
        // source id instead.
        CameraInfo camera = CameraManager.getInstance().getCamera(info.getSrc());
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        // Without a record time zone the format keeps the phone's default zone.
        if (info.getTimeZone() != null) {
            format.setTimeZone(TimeZone.getTimeZone(TimeZoneUtils.getTimeZoneId(info.getTimeZone())));
        }
        // Duration is in ms, so 125000 becomes 125 s, shown below as 2 min 5 s (125 / 60 and 125 %
        // 60).
        long seconds = info.getDuration() / 1000;
        StringBuilder text = new StringBuilder();
        text.append(context.getString(R.string.record_details_name, info.getTitle())).append('\n');
        text.append(context.getString(R.string.record_details_camera, camera == null ? info.getSrc() : camera.getName())).append('\n');
        // Start time is in seconds; multiplying by 1000L gives ms in long arithmetic for Date.
        text.append(context.getString(R.string.record_details_time, format.format(new Date(info.getStartTime() * 1000L)))).append('\n');
        text.append(context.getString(R.string.record_details_length, seconds / 60, seconds % 60));
        if (info.getFileSize() > 0) {
            text.append('\n').append(context.getString(R.string.record_details_size, Formatter.formatFileSize(context, info.getFileSize())));
        }
        setMessage(text.toString());
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_ok), (OnClickListener) null);
    }
}
