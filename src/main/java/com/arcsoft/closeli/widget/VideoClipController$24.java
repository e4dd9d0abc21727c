/*
 * Confirm handler that renames the given clip to the name already stored in controller.newName,
 * then closes the dialog. newName must be set before this button is pressed, as $19 does.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;

import com.arcsoft.homelink.entity.RecordVideoInfo;

class VideoClipController$24 implements DialogInterface.OnClickListener {
    final VideoClipController controller;
    final RecordVideoInfo info;

    VideoClipController$24(VideoClipController controller, RecordVideoInfo recordVideoInfo) {
        this.controller = controller;
        this.info = recordVideoInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.controller.renameClip(this.info, this.controller.newName);
        dialog.dismiss();
    }
}
