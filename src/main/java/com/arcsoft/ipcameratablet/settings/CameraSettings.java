package com.arcsoft.ipcameratablet.settings;

import android.app.Activity;
import android.app.AlertDialog;

import com.arcsoft.closeli.data.TimeRangeInfo;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.TimeFormatter;
import com.arcsoft.ipcameratablet.TabletUtils;
import com.privarex.ipc.R;

/**
 * Tablet dialog about one recorded event of the camera in the player: its title and time span.
 * The player builds it once (with the cloud server of the events) and shows it for each event.
 */
public class CameraSettings {
    private final Activity activity;
    private final TabletUtils tablet;
    private final String server;
    private AlertDialog dialog;

    public CameraSettings(Activity activity, TabletUtils tablet, String server) {
        this.activity = activity;
        this.tablet = tablet;
        this.server = server;
    }

    public void show(TimeRangeInfo event) {
        release();
        String span = TimeFormatter.formatTime(activity, event.getStartTime()) + " - "
                + TimeFormatter.formatTime(activity, event.getEndTime());
        dialog = DialogBuilder.newBuilder(activity)
                .setTitle(event.getTitle() != null ? event.getTitle() : tablet.getCamera().getName())
                .setMessage(span)
                .setPositiveButton(activity.getString(R.string.btn_ok), null)
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
