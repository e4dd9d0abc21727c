/*
 * Shows the thumbnail of the camera named by the src extra, looked up through CameraManager, or a
 * note when there is none. A missing camera and a camera without a thumbnail both end in the note,
 * and the title closes the screen.
 */
package com.arcsoft.closeli.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseActivity;
import com.privarex.ipc.R;

/**
 * The camera's latest snapshot ("src"), or a note that it has none yet.
 */
public class CameraSettingClipImagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_clip_images);
        findViewById(R.id.clip_images_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CameraInfo camera = CameraManager.getInstance().getCamera(getIntent().getStringExtra("com.privarex.ipc.src"));
        Bitmap snapshot = camera == null ? null : camera.getThumbnail();
        ImageView image = (ImageView) findViewById(R.id.clip_images_iv_snapshot);
        TextView empty = (TextView) findViewById(R.id.clip_images_tv_empty);
        // Exactly one of the two views stays visible: a thumbnail hides the note, and no thumbnail
        // hides the image.
        if (snapshot != null) {
            image.setImageBitmap(snapshot);
            empty.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
