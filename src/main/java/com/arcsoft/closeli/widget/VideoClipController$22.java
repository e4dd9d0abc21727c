/*
 * Dialog button handler that only dismisses the dialog, taking no other action on the controller
 * it holds.
 */
package com.arcsoft.closeli.widget;

import android.content.DialogInterface;

class VideoClipController$22 implements DialogInterface.OnClickListener {
    final VideoClipController controller;

    VideoClipController$22(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
