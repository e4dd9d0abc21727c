package com.arcsoft.closeli.widget;

import android.content.DialogInterface;

/**
 * Button that only closes its dialog, with no other effect.
 */
class VideoClipController$22 implements DialogInterface.OnClickListener {
    final VideoClipController controller;

    VideoClipController$22(VideoClipController this$0) {
        this.controller = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
