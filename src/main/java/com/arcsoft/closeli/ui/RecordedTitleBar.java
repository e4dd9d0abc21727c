package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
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
    private ListPopupWindow deviceList;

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

    /** Opens the drop-down of cameras under the anchor; a pick shows that camera's videos. */
    public void showDeviceList(final View anchor, String currentSrc) {
        final List<CameraInfo> cameras = new ArrayList<CameraInfo>(CameraManager.getInstance().getCameraList());
        List<String> names = new ArrayList<String>();
        for (CameraInfo camera : cameras) {
            names.add(camera.getName());
        }
        deviceList = new ListPopupWindow(activity);
        deviceList.setAnchorView(anchor);
        deviceList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
        deviceList.setModal(true);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CameraInfo camera = cameras.get(position);
                macId = camera.getSrcId();
                if (anchor instanceof TextView) {
                    ((TextView) anchor).setText(camera.getName());
                }
                for (VideoListPage page : pages) {
                    page.setMacId(macId);
                }
                hide();
            }
        });
        deviceList.show();
        for (int i = 0; i < cameras.size(); i++) {
            if (cameras.get(i).getSrcId().equalsIgnoreCase(currentSrc == null ? "" : currentSrc) && deviceList.getListView() != null) {
                deviceList.getListView().setChoiceMode(android.widget.AbsListView.CHOICE_MODE_SINGLE);
                deviceList.getListView().setItemChecked(i, true);
            }
        }
    }
}
