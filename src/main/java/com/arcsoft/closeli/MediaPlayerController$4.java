/*
 * Dialog button listener that only dismisses its dialog; the button index is ignored and the
 * controller reference is not used.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MediaPlayerController$4 implements DialogInterface.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$4(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
