/*
 * Shows the clip's name and thumbnail, then starts a ShareFileTask for the clip's file id, with an
 * empty passcode and the camera looked up by src. Until the task reports, the loading view shows
 * and the copy button stays disabled. A null or empty url shows the failure text; any other url is
 * stored in link and enables copying. Copying puts link on the clipboard labeled with the clip's
 * name, counts the share and shows a toast.
 */
package com.arcsoft.closeli.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.task.ShareFileCallback;
import com.arcsoft.closeli.task.ShareFileTask;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.coreapi.sdk.LecamCloudDef;
import com.privarex.ipc.R;

/**
 * Gets a link by which someone else can watch a clip and lets the user copy it. Extras:
 * "videofileId", "videoname", "videothumbnail" (a Bitmap, may be absent) and the camera's src.
 */
public class CopyLinkActivity extends BaseActivity {
    private TextView linkText;
    private Button copyButton;
    private View loadingView;
    /**
     * Kept so onDestroy can cancel the request.
     */
    private ShareFileTask task;
    /**
     * Set only from the task's callback with a non-empty url, in the same step that enables the
     * copy button.
     */
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_link);
        findViewById(R.id.copy_link_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.copy_link_tv_name)).setText(getIntent().getStringExtra("videoname"));
        // The thumbnail extra is optional; without it the image view keeps what the layout gives
        // it.
        Bitmap thumb = getIntent().getParcelableExtra("videothumbnail");
        if (thumb != null) {
            ((ImageView) findViewById(R.id.copy_link_iv_thumb)).setImageBitmap(thumb);
        }
        linkText = (TextView) findViewById(R.id.copy_link_tv_link);
        loadingView = findViewById(R.id.copy_link_pb_loading);
        copyButton = (Button) findViewById(R.id.copy_link_btn_copy);
        // Stays disabled until a link exists, so the clipboard never receives a null link.
        copyButton.setEnabled(false);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(getIntent().getStringExtra("videoname"), link));
                // The share is counted on each copy, so copying twice counts twice.
                Share.sendToStatic(CopyLinkActivity.this);
                DeviceUtils.showToast(CopyLinkActivity.this, getString(R.string.copy_link_success));
            }
        });
        requestLink();
    }

    private void requestLink() {
        LecamCloudDef.ShareFileInParam param = new LecamCloudDef.ShareFileInParam();
        param.szFileId = getIntent().getStringExtra("videofileId");
        param.szPasscode = "";
        task = new ShareFileTask(param, CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src")),
                new ShareFileCallback() {
                    @Override
                    public void onGetShareFileUrlCompleted(ShareFileTask t, String url) {
                        loadingView.setVisibility(View.GONE);
                        // TextUtils.isEmpty covers both a null url and an empty one.
                        if (TextUtils.isEmpty(url)) {
                            linkText.setText(R.string.copy_link_failed);
                        } else {
                            link = url;
                            linkText.setText(url);
                            copyButton.setEnabled(true);
                        }
                    }
                });
        task.execute();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // Asks the task to stop, interrupting it if it is running, when the screen goes away.
            task.cancel(true);
        }
        super.onDestroy();
    }
}
