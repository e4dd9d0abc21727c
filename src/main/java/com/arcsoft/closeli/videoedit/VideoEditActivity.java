/*
 * Lets the user keep one part of a clip. The clip's length is read once at creation, and two
 * 0..1000 sliders map onto it in milliseconds, with start always kept below end. The chosen range
 * is shown as minutes:seconds. Save runs VideoEditUtils.trim in a background task. On success it
 * returns the launching intent's clip info and the new path; on failure it deletes the partial
 * output and shows a toast.
 */
package com.arcsoft.closeli.videoedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

import java.io.File;
import java.util.Locale;

/**
 * Cuts a downloaded clip: two sliders pick the part to keep, Save writes it next to the clip as a
 * new file. The result (RESULT_FIRST_USER) carries "tempInfo" (the clip) and
 * "editVideoFilePath". Extras: "videoFilePath", "videoTime", "videoTimeZone", "tempInfo".
 */
public class VideoEditActivity extends BaseActivity {
    private String videoPath;
    private long duration;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_edit);
        videoPath = getIntent().getStringExtra("videoFilePath");
        // Duration is 0 when there is no path or the length can't be read; every position then
        // maps to 0, and save refuses to run.
        duration = videoPath == null ? 0 : VideoEditUtils.getDuration(videoPath);
        findViewById(R.id.video_edit_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rangeText = (TextView) findViewById(R.id.video_edit_tv_range);
        startBar = (SeekBar) findViewById(R.id.video_edit_sb_start);
        endBar = (SeekBar) findViewById(R.id.video_edit_sb_end);
        startBar.setMax(1000);
        endBar.setMax(1000);
        endBar.setProgress(1000);
        // Both bars share this listener, which moves the bar being changed back one step from the
        // other so start stays strictly below end. Example: end at 400, start dragged to 450,
        // start is set to 399. That setProgress call re-enters the listener with the corrected
        // value, which passes the check and refreshes the text.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (startBar.getProgress() >= endBar.getProgress()) {
                    bar.setProgress(bar == startBar ? endBar.getProgress() - 1 : startBar.getProgress() + 1);
                }
                showRange();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        findViewById(R.id.video_edit_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showRange();
    }

    /**
     * Converts slider permille to milliseconds, multiplying before dividing so no precision is
     * lost. Example: duration 90000 ms and progress 250 give 22500 ms.
     */
    private long positionOf(SeekBar bar) {
        return duration * bar.getProgress() / 1000;
    }

    /**
     * Seconds are truncated and minutes are not wrapped into hours. Example: 22500 ms shows as
     * 00:22, and 3700 s shows as 61:40.
     */
    private void showRange() {
        long start = positionOf(startBar) / 1000;
        long end = positionOf(endBar) / 1000;
        rangeText.setText(String.format(Locale.US, "%02d:%02d - %02d:%02d", start / 60, start % 60, end / 60, end % 60));
    }

    private void save() {
        if (videoPath == null || duration <= 0) {
            DeviceUtils.showToast(this, getString(R.string.video_edit_failed));
            return;
        }
        // Positions are read once, when Save is tapped, and captured as finals for the background
        // task.
        final long start = positionOf(startBar);
        final long end = positionOf(endBar);
        // Drops a trailing .mp4 and appends the whole-second range. Example: /a/clip.mp4 with
        // 22500 and 60000 ms becomes /a/clip_22-60.mp4. A path without that suffix keeps its name
        // and just gains the range and .mp4.
        final String target = videoPath.replaceAll("\\.mp4$", "") + "_" + (start / 1000) + "-" + (end / 1000) + ".mp4";
        new BaseAsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                DeviceUtils.showProgressDialog(VideoEditActivity.this);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Runs off the main thread; trim returns false on any IO or runtime error rather
                // than throwing.
                return VideoEditUtils.trim(videoPath, target, start, end);
            }

            @Override
            protected void onPostExecute(Boolean done) {
                DeviceUtils.dismissProgressDialog();
                if (!done) {
                    // Removes whatever the muxer wrote before failing, so a failed cut leaves no
                    // file next to the clip.
                    new File(target).delete();
                    DeviceUtils.showToast(VideoEditActivity.this, getString(R.string.video_edit_failed));
                    return;
                }
                // The clip info is passed back exactly as the launching intent supplied it.
                RecordVideoInfo info = getIntent().getParcelableExtra("tempInfo");
                Intent result = new Intent();
                result.putExtra("tempInfo", info);
                result.putExtra("editVideoFilePath", target);
                setResult(Activity.RESULT_FIRST_USER, result);
                finish();
            }
        }.execute();
    }
}
