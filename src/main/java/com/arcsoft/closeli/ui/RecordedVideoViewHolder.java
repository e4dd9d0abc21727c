/*
 * Holds the views of one row in a recorded-video list and updates them from a DownloadTask.
 * applyState chooses which panels show for the task's status and, for some statuses, calls
 * applyProgress. applyProgress fills the progress bar and its texts according to the task's
 * progressType. Both methods only touch views, so every field they use (progressPanel, stateView,
 * buttonPanel, progressBar, progressText, speedText) must be bound before either is called.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.download.DownloadTask;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.FileSizeUtils;
import com.arcsoft.common.AppUtils;
import com.privarex.ipc.R;

class RecordedVideoViewHolder {
    ImageView coverImage;
    ImageView thumbnail;
    ImageView thumbView;
    ProgressBar progressBar;
    TextView titleText;
    View startView;
    View progressPanel;
    View pauseContainer;
    View retryContainer;
    View stateView;
    View errorPanel;
    View cancelContainer;
    View downloadContainer;
    ProgressBar secondaryBar;
    View overlayView;
    View headerView;
    View footerView;
    ImageView playIcon;
    TextView dateText;
    TextView nameText;
    TextView progressText;
    View pauseButton;
    ImageView shareIcon;
    ImageView badgeIcon;
    TextView speedText;
    View buttonPanel;
    View actionView;
    ImageView checkIcon;
    View hintView;
    ImageView deleteIcon;
    /**
     * progressType picks the display: 0 empties the bar, 1 shows byte counts and speed, and 2
     * shows a percentage the task already holds. Any other value leaves the views as they were.
     */
    void applyProgress(Context context, DownloadTask task) {
        switch (task.progressType) {
            default:
                return;
            case 0:
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
                progressText.setVisibility(View.INVISIBLE);
                speedText.setVisibility(View.INVISIBLE);
                return;
            case 1:
                // Within type 1, a totalBytes of -2 is handled like type 0 (empty bar, hidden
                // texts). A totalBytes of -1 means the total is unknown, so the bar becomes
                // indeterminate and only the downloaded size is shown.
                if (task.totalBytes == -2l) {
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(0);
                    progressText.setVisibility(View.INVISIBLE);
                    speedText.setVisibility(View.INVISIBLE);
                    return;
                } else if (task.totalBytes == -1l) {
                    progressBar.setIndeterminate(true);
                    progressText.setText(FileSizeUtils.formatSize(context, task.downloadedBytes));
                } else {
                    progressBar.setIndeterminate(false);
                    // Multiplying by 100L before dividing keeps the math in long without early
                    // truncation: 5,000,000 of 20,000,000 bytes gives 25. Only -1 and -2 are
                    // screened out above, so totalBytes must be positive here.
                    int percent = (int) (task.downloadedBytes * 100L / task.totalBytes);
                    progressBar.setProgress(percent);
                    progressText.setText(FileSizeUtils.formatSize(context, task.downloadedBytes) + "/"
                            + FileSizeUtils.formatSize(context, task.totalBytes));
                }
                // Speed and the progress text are made visible for both the unknown-total and the
                // known-total cases.
                speedText.setText(AppUtils.formatSpeed(task.speed));
                progressText.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                return;
            case 2:
                progressBar.setIndeterminate(false);
                progressBar.setProgress(task.progressPercent);
                progressText.setVisibility(View.INVISIBLE);
                speedText.setVisibility(View.INVISIBLE);
                return;
        }
    }

    /**
     * Statuses 1, 2 and 6 hide the progress panel and show stateView; 1 and 2 still run
     * applyProgress on the bar inside that hidden panel. Statuses 4 and 5 show the progress panel.
     * Status 8 shows the panel with the buttons invisible and toasts a network hint when offline.
     * Unlisted statuses change nothing.
     */
    public void applyState(Context context, DownloadTask task) {
        switch (task.status) {
            case 1:
                this.progressPanel.setVisibility(View.GONE);
                this.stateView.setVisibility(View.VISIBLE);
                this.buttonPanel.setVisibility(View.VISIBLE);
                applyProgress(context, task);
                break;
            case 2:
                this.progressPanel.setVisibility(View.GONE);
                this.stateView.setVisibility(View.VISIBLE);
                this.buttonPanel.setVisibility(View.VISIBLE);
                applyProgress(context, task);
                break;
            case 4:
            case 5:
                applyProgress(context, task);
                this.progressPanel.setVisibility(View.VISIBLE);
                this.stateView.setVisibility(View.GONE);
                this.buttonPanel.setVisibility(View.VISIBLE);
                break;
            case 6:
                this.progressPanel.setVisibility(View.GONE);
                this.stateView.setVisibility(View.VISIBLE);
                this.buttonPanel.setVisibility(View.VISIBLE);
                break;
            case 8:
                this.progressPanel.setVisibility(View.VISIBLE);
                this.stateView.setVisibility(View.GONE);
                this.buttonPanel.setVisibility(View.INVISIBLE);
                // Both branches return; the toast is the only difference between them.
                if (!NetworkUtils.isNetworkAvailable()) {
                    DeviceUtils.showToast(context, context.getResources().getString(
                            R.string.qrc_check_network));
                    return;
                } else {
                    return;
                }
        }
    }
}
