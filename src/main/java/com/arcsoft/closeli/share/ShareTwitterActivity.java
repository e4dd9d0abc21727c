/*
 * Has no layout. It shows a progress dialog, starts a ShareFileTask for the clip's file id and
 * camera, and does the rest in the task's callback. A non-empty url goes into a tweet link along
 * with a text naming the app, and the share is counted only once that link has been opened. Every
 * outcome of the callback ends in finish.
 */
package com.arcsoft.closeli.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.task.ShareFileCallback;
import com.arcsoft.closeli.task.ShareFileTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.privarex.ipc.R;

/**
 * Gets a clip's link ("videofileId" of the camera src) and opens a tweet with it; closes itself
 * once the tweet is open or the link could not be had.
 */
public class ShareTwitterActivity extends BaseActivity {
    private ShareFileTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the task starts. It is dismissed in the callback and again in onDestroy, so
        // it also goes away if the screen closes before the answer.
        DeviceUtils.showProgressDialog(this);
        LecamCloudDef.ShareFileInParam param = new LecamCloudDef.ShareFileInParam();
        param.szFileId = getIntent().getStringExtra("videofileId");
        param.szPasscode = "";
        task = new ShareFileTask(param, CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src")),
                new ShareFileCallback() {
                    @Override
                    public void onGetShareFileUrlCompleted(ShareFileTask t, String url) {
                        DeviceUtils.dismissProgressDialog();
                        if (TextUtils.isEmpty(url)) {
                            DeviceUtils.showToast(ShareTwitterActivity.this, getString(R.string.share_failed));
                        } else {
                            // The Uri builder encodes both parameters; for example, an & inside
                            // the url stays inside the url parameter instead of splitting the
                            // query.
                            Uri tweet = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                                    .appendQueryParameter("text", getString(R.string.share_twitter_text, DeviceUtils.getAppName(ShareTwitterActivity.this)))
                                    .appendQueryParameter("url", url).build();
                            // If no app can open the link, startActivity throws. The user then
                            // sees the same failure toast as for an empty url, and the share is
                            // not counted.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, tweet));
                                Share.sendToStatic(ShareTwitterActivity.this);
                            } catch (ActivityNotFoundException e) {
                                DeviceUtils.showToast(ShareTwitterActivity.this, getString(R.string.share_failed));
                            }
                        }
                        // Reached on success and on both failures.
                        finish();
                    }
                });
        task.execute();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancel(true);
        }
        // Dismissing here too covers a screen destroyed while the request is still running.
        DeviceUtils.dismissProgressDialog();
        super.onDestroy();
    }
}
