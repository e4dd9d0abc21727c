/*
 * Callback run when a clip delete attempt returns. The activity always finishes first, so the
 * player closes whether or not the delete worked. A toast then reports the outcome: msg_11 when
 * result is true and msg_12 when it is false.
 */
package com.arcsoft.closeli.widget;

import com.arcsoft.closeli.ui.RecordOpCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.privarex.ipc.R;

class VideoClipController$11 implements RecordOpCallback {
    final VideoClipController controller;

    VideoClipController$11(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onDeleted(boolean result, RecordVideoInfo recordVideoInfo) {
        this.controller.activity.finish();
        if (result) {
            DeviceUtils.showToast(this.controller.activity, this.controller.activity.getResources().getString(R.string.msg_11));
        } else {
            DeviceUtils.showToast(this.controller.activity, this.controller.activity.getResources().getString(R.string.msg_12));
        }
    }
}
