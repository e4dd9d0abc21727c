/*
 * Button handler that closes the screen by finishing the activity, with no pause or other cleanup
 * done here.
 */
package com.arcsoft.closeli.widget;

import android.view.View;

class VideoClipController$32 implements View.OnClickListener {
    final VideoClipController controller;

    VideoClipController$32(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.activity.finish();
    }
}
