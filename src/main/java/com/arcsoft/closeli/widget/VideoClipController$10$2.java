/*
 * Negative-button handler of the same edit prompt. It takes no action, so the clip stays
 * undownloaded and pendingDownload is left unchanged.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;

class VideoClipController$10$2 implements DialogInterface.OnClickListener {
    final VideoClipController$10 listener;

    VideoClipController$10$2(VideoClipController$10 this$1) {
        this.listener = this$1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
