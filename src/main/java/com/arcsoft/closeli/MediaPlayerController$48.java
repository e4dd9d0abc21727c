/*
 * Click listener that shows the add-device popup through the controller; the clicked view is
 * ignored.
 */
package com.arcsoft.closeli;

import android.view.View;

class MediaPlayerController$48 implements View.OnClickListener {
    final MediaPlayerController controller;

    MediaPlayerController$48(MediaPlayerController mediaPlayerController) {
        this.controller = mediaPlayerController;
    }

    @Override
    public void onClick(View view) {
        this.controller.showAddDevicePopup();
    }
}
