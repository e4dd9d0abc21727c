package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.download.DownloadListener;
import com.arcsoft.closeli.download.DownloadManager;
import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.events.P2pManager;
import com.arcsoft.closeli.task.CameraStatusCallback;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.task.ResultListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.homelink.cloud.CloudFileHelper;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.privarex.ipc.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of a recorded-video screen: the account's cloud clips of one kind (mode: -1 all, or a
 * section) from the local list, of all cameras or of one (macId), grouped by day. A tap plays a
 * clip (VideoOpenTask), a long tap opens its menu (play, delete, details), its More button
 * rename and delete; in edit mode taps pick clips to delete. Without a recording plan the
 * list's footer offers one.
 */
public class VideoListPage implements DownloadListener {
    /** The screen of the pages has closed; late results are dropped. */
    public static boolean isClosed;
    /** The cloud's list is still being loaded: an empty page does not say "no videos" yet. */
    public static boolean progressVisible;

    /** Where a downloaded clip is played from, and its title when it has no record. */
    static class PathInfo {
        String path;
        String defaultTitle;
    }

    final Activity activity;
    final int mode;
    final RecordedTitleBar titleBar;
    final VideoListCallback callback;
    final DownloadManager downloadManager;
    final PathInfo pathInfo = new PathInfo();

    String src;
    boolean isCloud;
    String macId;
    String ownerId;
    CameraInfo sourceInfo;
    boolean isShared;
    boolean isAlarm;
    int sectionId = -1;
    int dvrServiceId = -1;
    boolean editing;
    Handler activityHandler;

    View view;
    ExpandableListGridView listView;
    View emptyView;
    View hongtuView;
    RecordedVideoMoreView menuItem;
    private RecordedVideosPage recordsPage;

    /** The clip being opened, and what goes with it to the player. */
    RecordVideoInfo recordInfo;
    ArrayList<String> videoNames;
    ArrayList<String> photoUrls;
    String photoDate;
    Bitmap thumbBitmap;
    boolean transitToNext;
    boolean downingPause;
    /** A title the next rename from the More dialog starts from instead of the clip's. */
    boolean needMove;
    String videoTitle;

    /** 4: the list is empty, 5: it has videos. */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isClosed) {
                return true;
            }
            if (msg.what == 4 && progressVisible) {
                emptyView.setVisibility(View.GONE);
            }
            if (msg.what == 4 || msg.what == 5) {
                menuItem.setVisible(dvrServiceId == 0);
                View edit = activity.findViewById(R.id.recorded_video_edit);
                if (edit != null) {
                    edit.setEnabled(msg.what == 5);
                }
            }
            return true;
        }
    });

    public VideoListPage(Activity activity, int mode, RecordedTitleBar titleBar, VideoListCallback callback) {
        this.activity = activity;
        this.mode = mode;
        this.titleBar = titleBar;
        this.callback = callback;
        this.sectionId = mode;
        this.downloadManager = new DownloadManager(activity);
        titleBar.addPage(this);
    }

    /** Builds the page for a camera (src) or, with macId, one camera's clips; loads at once if asked. */
    public void init(String src, boolean isCloud, String macId, boolean load, Handler activityHandler) {
        this.src = src;
        this.isCloud = isCloud;
        this.activityHandler = activityHandler;
        this.ownerId = CloudAccountManager.username;
        view = LayoutInflater.from(activity).inflate(R.layout.video_list_page, null);
        listView = (ExpandableListGridView) view.findViewById(R.id.video_date_list);
        emptyView = view.findViewById(R.id.video_list_empty);
        hongtuView = view.findViewById(R.id.video_list_hongtu);
        menuItem = new RecordedVideoMoreView(activity, callback);
        menuItem.setVisible(false);
        listView.addFooterView(menuItem);
        recordsPage = new RecordedVideosPage(this);
        listView.setAdapter(recordsPage);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new android.widget.ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(android.widget.ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        view.findViewById(R.id.video_list_btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        downloadManager.addListener(this);
        downloadManager.start();
        setMacId(macId, load);
    }

    public void setMacId(String macId) {
        setMacId(macId, true);
    }

    private void setMacId(String mac, boolean load) {
        // the camera picker hands the id without its "xxxxS_" prefix; the list keys clips by the src id
        macId = TextUtils.isEmpty(mac) ? mac : P2pManager.toXmppName(mac);
        sourceInfo = CameraManager.getInstance().getCamera(macId);
        isShared = sourceInfo != null && sourceInfo.isSharedCamera();
        isAlarm = !TextUtils.isEmpty(mac);
        if (load && view != null) {
            loadVideos(false);
        }
    }

    /** Shows the clips of this kind (-1: all) from now on. */
    public void setMode(int mode) {
        if (sectionId != mode) {
            sectionId = mode;
            if (view != null) {
                loadVideos(false);
            }
        }
    }

    public void setDvrServiceId(int serviceId) {
        dvrServiceId = serviceId;
        if (menuItem != null) {
            menuItem.setVisible(serviceId == 0);
        }
    }

    public View getView() {
        return view;
    }

    public boolean hasData() {
        return recordsPage != null && recordsPage.getGroupCount() > 0;
    }

    /** Reads the page's clips from the local list again (showing the screen's waiting dialog if asked). */
    public void loadVideos(boolean showLoading) {
        if (recordsPage == null) {
            return;
        }
        if (showLoading) {
            callback.setProgressVisible(true, R.string.loading_message);
        }
        recordsPage.loadItems(sectionId);
    }

    void setEditing(boolean edit) {
        editing = edit;
        if (recordsPage != null) {
            recordsPage.selected.clear();
            recordsPage.notifyDataSetChanged();
            view.findViewById(R.id.video_list_ll_edit).setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    /** The newest day shown (ms), now when nothing is. */
    public long getFromDate() {
        return hasData() ? recordsPage.days.get(0) : System.currentTimeMillis();
    }

    /** The days that have clips (day starts, ms), newest first: the calendar marks them. */
    public ArrayList<Long> getDateList() {
        return recordsPage == null ? new ArrayList<Long>() : new ArrayList<Long>(recordsPage.days);
    }

    /** Takes over the title of an edited clip. */
    public void updateVideo(RecordVideoInfo info) {
        if (info == null || recordsPage == null) {
            return;
        }
        for (List<RecordVideoInfo> group : recordsPage.groups) {
            for (RecordVideoInfo video : group) {
                if (video.getFileId() == info.getFileId()) {
                    video.setTitle(info.getTitle());
                }
            }
        }
        recordsPage.notifyDataSetChanged();
    }

    @Override
    public void onDownloadChanged(String url) {
        if (recordsPage != null && !isClosed) {
            recordsPage.notifyDataSetChanged();
        }
    }

    /** The clip's title, or when it has none the time it was recorded. */
    public String getVideoTitle(Activity context, RecordVideoInfo info) {
        if (!TextUtils.isEmpty(info.getTitle())) {
            return info.getTitle();
        }
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(info.getStartTime() * 1000));
    }

    public ArrayList<String> getVideoNames(Cursor cursor) {
        ArrayList<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(getVideoTitle(activity, CloudFileHelper.readRecord(cursor)));
        }
        return names;
    }

    /** The file ids under the cursor from the clip with this id on: what the player steps through. */
    public long[] getItemIds(Cursor cursor, long from) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
            long id = CloudFileHelper.readRecord(cursor).getFileId();
            if (id == from || !ids.isEmpty()) {
                ids.add(id);
            }
        }
        long[] itemIds = new long[ids.size()];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = ids.get(i);
        }
        return itemIds;
    }

    public ArrayList<String> getPhotoUrls(Cursor cursor) {
        ArrayList<String> urls = new ArrayList<String>();
        while (cursor.moveToNext()) {
            urls.add(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), CloudFileHelper.readRecord(cursor), true));
        }
        return urls;
    }

    /** Plays a clip: from its downloaded file when there is one, else from the cloud. */
    void openVideo(RecordVideoInfo info, Bitmap thumb) {
        recordInfo = info;
        thumbBitmap = thumb;
        DownloadTask task = downloadManager.getDownloadTask(RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), info, true));
        pathInfo.path = task == null ? null : task.filePath;
        pathInfo.defaultTitle = getVideoTitle(activity, info);
        downingPause = task != null && task.status == 4;
        photoDate = DateFormat.getDateInstance().format(new Date(info.getStartTime() * 1000));
        transitToNext = true;
        new VideoOpenTask(this).execute(new Void[0]);
    }

    void showOpMenu(RecordVideoInfo info) {
        new RecordOpMenuDialog(activity, info, new RecordOpCallback() {
            @Override
            public void onDeleted(boolean success, RecordVideoInfo recordInfo) {
                DeviceUtils.showToast(activity, activity.getString(success ? R.string.msg_11 : R.string.msg_12));
                loadVideos(false);
            }
        }).show();
    }

    /** Asks for the new name of a clip (starting from title) and renames it in the cloud. */
    public void renameVideo(final RecordVideoInfo info, String title) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        final EditText input = (EditText) dialogView.findViewById(R.id.rename_dlg_input_new_name);
        input.setText(title);
        input.setSelection(input.getText().length());
        DialogBuilder.newBuilder(activity).setTitle(R.string.rename).setView(dialogView)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = input.getText().toString().trim();
                        if (TextUtils.isEmpty(newName)) {
                            DeviceUtils.showToast(activity, activity.getString(R.string.clip_name_empty));
                            return;
                        }
                        callback.setProgressVisible(true, R.string.connecting_message);
                        CloudAccountManager.renameCloudClip(String.valueOf(info.getFileId()), info.getSrc(), newName, new CameraStatusCallback() {
                            @Override
                            public void onResult(int result) {
                                callback.setProgressVisible(false, 0);
                                if (result != 0) {
                                    DeviceUtils.showToast(activity, result == 30001 ? R.string.rename_failed_file_not_found : R.string.rename_failed);
                                }
                                loadVideos(false);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null).show();
    }

    /** Asks whether to delete the clip, then deletes it in the cloud and from the list. */
    public void deleteVideos(final RecordVideoInfo info) {
        List<RecordVideoInfo> list = new ArrayList<RecordVideoInfo>();
        list.add(info);
        confirmDelete(list);
    }

    private void deleteSelected() {
        List<RecordVideoInfo> list = recordsPage.getSelectedVideos();
        if (!list.isEmpty()) {
            confirmDelete(list);
        }
    }

    private void confirmDelete(final List<RecordVideoInfo> videos) {
        AlertDialog dialog = DialogBuilder.newBuilder(activity).setTitle(R.string.btn_delete).setMessage(R.string.delete_clip_confirm)
                .setPositiveButton(R.string.btn_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.setProgressVisible(true, R.string.connecting_message);
                        final int[] pending = {videos.size()};
                        for (RecordVideoInfo info : videos) {
                            CloudAccountManager.deleteCloudClip(String.valueOf(info.getFileId()), info.getOffset(), info.getSrc(), new ResultListener() {
                                @Override
                                public void onResult(int result) {
                                    if (result != 0 && result != 30001) {
                                        DeviceUtils.showToast(activity, R.string.delete_clip_failed);
                                    }
                                    if (--pending[0] == 0) {
                                        callback.setProgressVisible(false, 0);
                                        if (editing) {
                                            titleBar.exitEditMode();
                                        }
                                        loadVideos(false);
                                    }
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null).create();
        dialog.show();
    }

    /** Stops following downloads (the screen closes). */
    public void destroy() {
        downloadManager.removeListener(this);
        downloadManager.stop();
    }
}
