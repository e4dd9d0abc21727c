/*
 * Delete result callback. After dismissing the progress dialog, result 0 or 30001 closes the
 * activity, treating a missing file like a finished delete. Any other code shows
 * delete_clip_failed and keeps the player open.
 */
package com.arcsoft.closeli.widget;

import com.arcsoft.closeli.task.ResultListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.privarex.ipc.R;

class VideoClipController$25 implements ResultListener {
    final VideoClipController controller;

    VideoClipController$25(VideoClipController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(int result) {
        this.controller.dismissProgressDialog();
        if (result == 0 || result == 30001) {
            this.controller.activity.finish();
        } else {
            DeviceUtils.showToast(this.controller.activity, R.string.delete_clip_failed);
        }
    }
}
