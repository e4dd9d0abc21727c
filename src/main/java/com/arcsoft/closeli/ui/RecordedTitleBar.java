package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.CameraSelectDialog;
import com.arcsoft.closeli.CameraSelectListener;
import com.privarex.ipc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the recorded-video screens: edit mode (pick videos to delete) for all the
 * screen's pages, and the drop-down list of cameras whose videos the pages show.
 */
public class RecordedTitleBar {
    private final Activity activity;
    private final List<VideoListPage> pages = new ArrayList<VideoListPage>();
    private String macId;
    private boolean editing;
    private CameraSelectDialog deviceList;

    public RecordedTitleBar(Activity activity, String macId) {
        this.activity = activity;
        this.macId = macId;
    }

    void addPage(VideoListPage page) {
        pages.add(page);
    }

    public boolean isEditing() {
        return editing;
    }

    public void enterEditMode() {
        setEditing(true);
    }

    public void exitEditMode() {
        setEditing(false);
    }

    private void setEditing(boolean edit) {
        editing = edit;
        View editView = activity.findViewById(R.id.recorded_video_edit);
        if (editView instanceof TextView) {
            ((TextView) editView).setText(edit ? R.string.recorded_video_done : R.string.recorded_video_edit);
        }
        for (VideoListPage page : pages) {
            page.setEditing(edit);
        }
    }

    /** The camera drop-down is open. */
    public boolean isShowing() {
        return deviceList != null && deviceList.isShowing();
    }

    public void hide() {
        if (deviceList != null) {
            deviceList.dismiss();
        }
    }

    /** Opens the camera picker (all cameras, then each camera); a pick shows those videos in the title and the pages. */
    public void showDeviceList(final View anchor, String currentSrc) {
        deviceList = new CameraSelectDialog(activity, currentSrc);
        deviceList.setCallback(new CameraSelectListener() {
            @Override
            public void onDeviceSelected(String devId, String devName) {
                macId = devId;
                if (anchor instanceof TextView) {
                    ((TextView) anchor).setText(devName);
                }
                for (VideoListPage page : pages) {
                    page.setMacId(macId);
                }
            }
        });
        deviceList.show();
    }
}
