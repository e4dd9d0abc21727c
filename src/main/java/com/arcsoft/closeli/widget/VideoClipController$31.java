/*
 * Opens a DownloadDialog for the current clip, styled with share_dialog_style. Each tap builds a
 * new dialog and replaces the reference kept in controller.downloadDialog.
 */
package com.arcsoft.closeli.widget;

import android.view.View;

import com.privarex.ipc.R;

class VideoClipController$31 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$31(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.downloadDialog = new DownloadDialog(this.controller, this.controller.activity, R.style.share_dialog_style, this.controller.currentClip);
        this.controller.downloadDialog.show();
    }
}
