package com.arcsoft.ipcameratablet;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.CameraInfo;
import com.privarex.ipc.R;

import java.util.Collections;

/**
 * A camera's details over the tablet's list: its picture, name and state, with play (opens the
 * live view) and refresh (asks for a new picture).
 */
class CameraDetailsDialog extends Dialog implements CameraStatusListener {
    final MainTabletPage page;
    final CameraInfo camera;
    private boolean playing = false;

    CameraDetailsDialog(MainTabletPage page, CameraInfo camera) {
        super(page.activity);
        this.page = page;
        this.camera = camera;
        setContentView(R.layout.main_tablet_camera_details);
        setTitle(camera.getName());
        findViewById(R.id.main_tablet_details_btn_play).setOnClickListener(new PlayToggleClickListener(page));
        findViewById(R.id.main_tablet_details_btn_refresh).setOnClickListener(new RefreshClickListener(page));
        findViewById(R.id.main_tablet_details_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showCamera();
    }

    private void showCamera() {
        ImageView picture = (ImageView) findViewById(R.id.main_tablet_details_iv_picture);
        if (this.camera.getThumbnail() != null) {
            picture.setImageBitmap(this.camera.getThumbnail());
        } else {
            picture.setImageResource(R.drawable.camera_thumbnail_default);
        }
        ((TextView) findViewById(R.id.main_tablet_details_tv_name)).setText(this.camera.getName());
        ((TextView) findViewById(R.id.main_tablet_details_tv_state)).setText(
                this.camera.isOnline() ? R.string.camera_state_on : R.string.camera_state_offline);
    }

    /** The live view was opened from here and has not come back yet. */
    boolean isPlaying() {
        return this.playing;
    }

    void play() {
        this.playing = true;
        this.page.openPlayer(this.camera);
    }

    /** The live view closed. */
    void onPlayerClosed() {
        this.playing = false;
        showCamera();
    }

    /** Asks for a new picture of the camera; the list shows it when it comes. */
    void refresh() {
        if (this.camera.isOnline()) {
            this.page.previewManager.remove(this.camera.getSrcId());
            this.page.previewManager.request(Collections.<CameraInfo, Object>singletonMap(this.camera, this.camera.getPreviewUrl()));
        }
        showCamera();
    }

    @Override
    public void onStatusChanged(CameraInfo changed, boolean online) {
        if (changed == this.camera) {
            showCamera();
        }
    }
}
