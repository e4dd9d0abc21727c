/*
 * Shows and drives the download of one recorded clip, keyed by a URL built once in the
 * constructor. The pause button either pauses the task found for that URL or starts a new download
 * through DownloadService. The cancel button cancels the task and closes the dialog. While the
 * dialog is started it listens to the controller's download manager, and whenever the task for its
 * URL changes it redraws the progress, the size text and the button label.
 */
package com.arcsoft.closeli.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.DownloadListener;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.task.CloudAccountManager;
import com.arcsoft.closeli.utils.FileSizeUtils;
import com.arcsoft.homelink.database.RecordUrlBuilder;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

/**
 * The download of the clip being played: its progress, and buttons to pause or resume it and to
 * cancel it.
 */
public class DownloadDialog extends Dialog implements DownloadListener {
    final VideoClipController controller;
    private final RecordVideoInfo clip;
    private final String url;
    private ProgressBar progressBar;
    private TextView sizeText;
    private Button pauseButton;

    public DownloadDialog(VideoClipController controller, Activity activity, int theme, RecordVideoInfo clip) {
        super(activity, theme);
        this.controller = controller;
        this.clip = clip;
        // This URL is the key for every lookup in the download manager; the other URL, built in
        // the pause handler, is only passed along when a download starts.
        this.url = RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), clip, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog);
        ((TextView) findViewById(R.id.download_dialog_tv_title)).setText(clip.getTitle());
        progressBar = (ProgressBar) findViewById(R.id.download_dialog_pb);
        sizeText = (TextView) findViewById(R.id.download_dialog_tv_size);
        pauseButton = (Button) findViewById(R.id.download_dialog_btn_pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask task = controller.downloadManager.getDownloadTask(url);
                // Statuses 1 and 2 are the ones the code treats as running, the same test refresh
                // uses for the button label.
                if (task != null && (task.status == 1 || task.status == 2)) {
                    task.pause();
                } else {
                    // With no task, or one that is not running, a download is started again; clips
                    // of type 100 pass 1 and all others pass 0.
                    DownloadService.startDownload(controller.activity, clip.getType() == 100 ? 1 : 0, clip.getTitle(), url,
                            RecordUrlBuilder.buildUrl(CloudAccountManager.getToken(), clip, false), clip.getStartTime(), clip.getEndTime());
                }
            }
        });
        findViewById(R.id.download_dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask task = controller.downloadManager.getDownloadTask(url);
                if (task != null) {
                    task.cancel();
                }
                dismiss();
            }
        });
        // Runs after the views are found, since refresh writes into them.
        refresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening only between start and stop means no updates reach a dialog that is not shown.
        controller.downloadManager.addListener(this);
    }

    @Override
    protected void onStop() {
        controller.downloadManager.removeListener(this);
        super.onStop();
    }

    @Override
    public void onDownloadChanged(String changedUrl) {
        // Changes to other downloads are ignored.
        if (url.equals(changedUrl)) {
            refresh();
        }
    }

    private void refresh() {
        DownloadTask task = controller.downloadManager.getDownloadTask(url);
        boolean running = task != null && (task.status == 1 || task.status == 2);
        pauseButton.setText(getContext().getString(running ? R.string.download_pause : R.string.download_resume));
        if (task == null) {
            progressBar.setProgress(0);
            sizeText.setText((CharSequence) "");
            return;
        }
        // The bar spins only while a running task has no known total size.
        progressBar.setIndeterminate(task.totalBytes < 0 && running);
        progressBar.setProgress(task.progressPercent);
        // With a known total the text reads downloaded/total, each part formatted by
        // FileSizeUtils; otherwise only the downloaded amount is shown.
        sizeText.setText(task.totalBytes > 0
                ? FileSizeUtils.formatSize(getContext(), task.downloadedBytes) + "/" + FileSizeUtils.formatSize(getContext(), task.totalBytes)
                : FileSizeUtils.formatSize(getContext(), task.downloadedBytes));
    }
}
